/*
 * Runnable posted by DuoYoukuPlugin.showErrorMessage that releases the player and queues the ERROR
 * view state. Outside full screen it also clears isStartPlay, and calls onVVEnd when there is
 * video info and the orientation is vertical.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.youku.player.base.Orientation;

class ReleaseAndErrorTask implements Runnable
{
       final DuoYoukuPlugin plugin;

    ReleaseAndErrorTask(DuoYoukuPlugin plugin){
		this.plugin = plugin;
	}

    @Override
    public void run()
	{
		if(plugin.mMediaPlayerDelegate != null)
		{
			// Any Throwable from release is swallowed so the error state is still shown.
			try
			{
				plugin.mMediaPlayerDelegate.release();
			}
			catch (Throwable afThrowable)
			{
				// release failures are ignored
			}
		}
		plugin.activity.runOnUiThread(new ErrorStateTask(this));

		if(plugin.mMediaPlayerDelegate != null && plugin.mMediaPlayerDelegate.isFullScreen == false)
		{
			plugin.mMediaPlayerDelegate.isStartPlay = false;
			if(plugin.mMediaPlayerDelegate.videoInfo != null && Orientation.VERTICAL.equals(plugin.mMediaPlayerDelegate.currentOriention))
			{
				plugin.mMediaPlayerDelegate.onVVEnd();
			}
		}
	}
}
