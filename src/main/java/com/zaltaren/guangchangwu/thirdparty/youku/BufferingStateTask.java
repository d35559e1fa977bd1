/*
 * Runnable that moves the plugin's player view to BUFFERING, posted from
 * DuoYoukuPlugin.onLoadingListener.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.media.state.PlayerState;

class BufferingStateTask implements Runnable{
	final DuoYoukuPlugin plugin;
	
	BufferingStateTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void run()
	{
		plugin.playerView.setState(PlayerState.BUFFERING);
	}
}
