package com.zaltaren.guangchangwu.thirdparty.youku;

/**
 * Shows the title and length of a video whose info has just come.
 */
class VideoInfoGettedTask implements Runnable {
	final DuoYoukuPlugin plugin;

	VideoInfoGettedTask(DuoYoukuPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		if (plugin.mMediaPlayerDelegate != null && plugin.mMediaPlayerDelegate.videoInfo != null) {
			plugin.playerView.setTitle(plugin.mMediaPlayerDelegate.videoInfo.title);
			plugin.playerView.setDuration(plugin.mMediaPlayerDelegate.videoInfo.getDurationMills());
		}
	}
}
