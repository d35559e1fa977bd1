// Stand-in for the Youku player SDK (cannot be had here): the overlay a host puts on the player. The
// player delegate calls these as a player would: video info getting and got (or failed), loading,
// prepared and loaded, the real start, position changes, buffering, completion and errors.
package com.youku.player.plugin;

import android.app.Activity;

import com.youku.player.base.GoplayException;
import com.youku.player.ui.interf.IMediaPlayerDelegate;

public abstract class PluginOverlay {

    public IMediaPlayerDelegate mMediaPlayerDelegate;
    protected boolean pluginEnable = true;

    public PluginOverlay(Activity activity, IMediaPlayerDelegate mediaPlayerDelegate) {
        this.mMediaPlayerDelegate = mediaPlayerDelegate;
    }

    public abstract void onBufferingUpdateListener(int percent);

    public abstract void onCompletionListener();

    public abstract boolean onErrorListener(int what, int extra);

    public abstract void OnPreparedListener();

    public abstract void OnSeekCompleteListener();

    public abstract void OnVideoSizeChangedListener(int width, int height);

    public abstract void OnTimeoutListener();

    public abstract void OnCurrentPositionChangeListener(int positionMs);

    public abstract void onLoadedListener();

    public abstract void onLoadingListener();

    public abstract void onVideoInfoGetting();

    public abstract void onVideoInfoGetted();

    public abstract void onVideoInfoGetFail(boolean fromNet);

    public abstract void onVideoChange();

    public abstract void onRealVideoStart();

    public abstract void onRealVideoStarted();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void back();

    public abstract void setVisible(boolean visible);

    public abstract void onVolumnUp();

    public abstract void onVolumnDown();

    public abstract void onMute(boolean mute);

    public abstract void onNotifyChangeVideoQuality();

    public abstract void onADplaying();

    public abstract void onPlayNoRightVideo(GoplayException e);

    public abstract void onPlayReleateNoRightVideo();

    public abstract void newVideo();
}
