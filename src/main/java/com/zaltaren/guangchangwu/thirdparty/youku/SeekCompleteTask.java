/*
 * Runnable posted after a seek completes; it tells the player view play started.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

class SeekCompleteTask implements Runnable{
	final DuoYoukuPlugin plugin;

	SeekCompleteTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.playerView.onPlayStarted();
	}
}
