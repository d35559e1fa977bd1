/*
 * Runnable that shows the current media title as the view title while video info loads; skipped
 * when the delegate or its video info is missing.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.model.MediaItem;

class ShowCacheInfoTask implements Runnable{

	final DuoYoukuPlugin plugin;
	final MediaItem mediaItem;

	ShowCacheInfoTask(DuoYoukuPlugin plugin, MediaItem mediaItem){
		this.plugin = plugin;
		this.mediaItem = mediaItem;
	}

	@Override
	public void run()
	{
		if (plugin.mMediaPlayerDelegate != null && plugin.mMediaPlayerDelegate.videoInfo != null)
		{
			plugin.playerView.setTitle(mediaItem.getTitle());
		}
	}
};
