/*
 * Runnable posted by DuoYoukuPlugin.onLoadedListener to show PREPARED on the UI thread.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.media.state.PlayerState;

class PreparedStateTask implements Runnable{
	final DuoYoukuPlugin plugin;

	PreparedStateTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		plugin.playerView.setState(PlayerState.PREPARED);
	}
}
