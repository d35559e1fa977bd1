/*
 * Runnable posted by DuoYoukuPlugin.onBufferingUpdateListener to pass a buffer percentage to the
 * player view.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

class BufferingUpdateTask implements Runnable{
	final DuoYoukuPlugin plugin;
	final int percent;

	BufferingUpdateTask(DuoYoukuPlugin plugin, int percent){
		this.plugin = plugin;
		this.percent = percent;
	}

	@Override
	public void run()
	{
		// Drops the update when there is no delegate or no video info yet.
		if(plugin.mMediaPlayerDelegate != null && plugin.mMediaPlayerDelegate.videoInfo != null)
		{
			plugin.playerView.onBufferPercent(percent);
		}
	}
}
