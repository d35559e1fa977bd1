/*
 * Runnable that shows COMPLETED on the player view, posted by onCompletionListener when no error
 * is recorded.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.media.state.PlayerState;

class CompletedStateTask implements Runnable
{
	final DuoYoukuPlugin plugin;

	CompletedStateTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run(){
		plugin.playerView.setState(PlayerState.COMPLETED);
	}
}
