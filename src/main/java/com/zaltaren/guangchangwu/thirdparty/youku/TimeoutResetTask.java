/*
 * Runnable posted on a player timeout that resets the view's time display to zero.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

class TimeoutResetTask implements Runnable{

	final DuoYoukuPlugin plugin;

	TimeoutResetTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run(){
		plugin.playerView.setTime(0,0);
	}
}
