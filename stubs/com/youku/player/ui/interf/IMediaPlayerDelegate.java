// Stand-in for the Youku player SDK (cannot be had here): what the overlay may ask of the player and
// the player's state, which the overlay may also set.
package com.youku.player.ui.interf;

import com.youku.player.base.Orientation;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoUrlInfo;

public abstract class IMediaPlayerDelegate {

    /** The downloaded videos, in the order they play one after another. */
    public interface CacheInfo {
        VideoCacheInfo getNextDownloadInfo(String videoId);
    }

    /** No video is downloaded through the Youku player. */
    public static CacheInfo mICacheInfo = new CacheInfo() {
        @Override
        public VideoCacheInfo getNextDownloadInfo(String videoId) {
            return null;
        }
    };

    public VideoUrlInfo videoInfo;
    /** The video asked for last, before its info has come. */
    public String nowVid;
    public boolean isFullScreen;
    public boolean isStartPlay;
    public boolean isComplete;
    public boolean isReleased;
    public boolean isADShowing;
    public Orientation currentOriention = Orientation.HORIZONTAL;

    public abstract void playVideo(String videoId);

    public abstract void playVideo(String videoId, boolean local);

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(int positionMs);

    public abstract void release();

    public abstract void retry();

    public abstract void setFirstUnloaded();

    public abstract void clearEnd();

    public abstract void setOrientionDisable();

    public abstract void finishActivity();

    public abstract void onVVEnd();
}
