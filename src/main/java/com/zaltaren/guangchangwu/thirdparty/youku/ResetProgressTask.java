/*
 * Resets the player view's time display to zero after a video-info failure.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

class ResetProgressTask implements Runnable{

	final DuoYoukuPlugin plugin;

	ResetProgressTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		plugin.playerView.setTime(0, 0);

	}
};
