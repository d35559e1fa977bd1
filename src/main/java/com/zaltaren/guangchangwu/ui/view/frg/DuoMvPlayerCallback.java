/*
 * Receives the result of resolving an MV's playback source (a network url, a partly or fully
 * cached file, or a downloaded file) and starts playback in the fragment's surface view. Each
 * ready callback acts only while the fragment is resumed: it sets localPlayback and
 * cachedFileMode, calls createSurface, then runs the shared startPlayback routine. A url error
 * resets the mode flag and puts the player view into the error state. Seek completion clears
 * seekPending, which DuoMvErrorRetryTask sets, and onRetry delegates to the fragment's retry.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.duoduo.base.log.Logger;
import com.zaltaren.guangchangwu.core.mv.MvPlayerListenerBase;
import com.zaltaren.guangchangwu.media.state.PlayerState;

/* 播放地址回调 */
class DuoMvPlayerCallback extends MvPlayerListenerBase {

    final DuoMvFrg duoMvFrg;

    DuoMvPlayerCallback(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    /**
     * Stores the uri, re-adds the surface view with the frame's surface callback, and centres it
     * at wrap-content size.
     */
    private void startPlayback(Uri uri) {
        this.duoMvFrg.videoUri = uri;
        this.duoMvFrg.removeSurfaceView();
        // The callback is added before the view goes back into the layout, so it is registered
        // when the surface is created.
        this.duoMvFrg.surfaceView.getHolder().addCallback(this.duoMvFrg.surfaceCallback);
        this.duoMvFrg.surfaceView.setFocusable(true);
        this.duoMvFrg.surfaceView.setFocusableInTouchMode(true);
        this.duoMvFrg.surfaceView.requestFocus();
        this.duoMvFrg.addSurfaceView(this.duoMvFrg.surfaceView);
        // Wrap-content size with centre gravity keeps the video centred in its frame instead of
        // stretched to fill it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.duoMvFrg.surfaceView.setLayoutParams(layoutParams);
        this.duoMvFrg.showVideoView();
        this.duoMvFrg.surfaceView.requestLayout();
        this.duoMvFrg.surfaceView.invalidate();
        this.duoMvFrg.surfaceView.requestFocus();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    @Override
    public void onInfo(String info) {
    }

    @Override
    public void onRetry(boolean retry) {
        this.duoMvFrg.retry();
    }

    /* 播放MV网络资源 */
    @Override
    public void onUrlReady(Uri uri) {
        // Results that arrive after the fragment has left the resumed state are dropped, so
        // nothing starts playing in the background.
        if (this.duoMvFrg.isResumed()) {
            this.duoMvFrg.localPlayback = false;
            if (uri != null) {
                this.duoMvFrg.cachedFileMode = false;
                this.duoMvFrg.createSurface();
                startPlayback(uri);
                // A nonzero savedPosition, such as the one DuoMvPlayerEventListener stores before
                // a retry, is resumed by seeking there after playback is set up.
                if (this.duoMvFrg.savedPosition != 0) {
                    duoMvFrg.getPlayer().seekTo(this.duoMvFrg.savedPosition);
                    Logger.d("MVCache", "--1--------------onGetMVPlayerUrl---seekTo-" + this.duoMvFrg.savedPosition);
                    Logger.d("DuoMvFrg", "--1--------------onGetMVPlayerUrl---seekTo-" + this.duoMvFrg.savedPosition);
                }
                Logger.d("DuoMvFrg", "startplay：" + uri.toString() + " pos:" + this.duoMvFrg.savedPosition);
                return;
            }
            // Reached only for a null uri while resumed; the view state is left as it was.
            Logger.e("DuoMvFrg", "get mv antistealingurl error!");
        }
    }

    @Override
    public void onPercent(int percent) {
    }

    /**
     * When complete, cachedFileMode is false and the buffer bar is set to 100 at once. Otherwise
     * cachedFileMode is true.
     */
    @Override
    public void onCacheFileReady(Uri uri, boolean complete) {
        Logger.e("tester", "onGetMVPlayerCacheFile");
        if (this.duoMvFrg.isResumed()) {
            // Unlike onUrlReady, this path makes no seek to savedPosition.
            this.duoMvFrg.localPlayback = true;
            duoMvFrg.emptyString = "";
            if (uri != null) {
                this.duoMvFrg.cachedFileMode = !complete;
                this.duoMvFrg.createSurface();
                startPlayback(uri);
                Logger.d("DuoMvFrg", "startplay：" + uri.toString() + " pos:" + this.duoMvFrg.savedPosition);
                if (complete) {
                    this.duoMvFrg.playerView.onBufferPercent(100);
                    return;
                }
                return;
            }
            Logger.e("DuoMvFrg", "get cache mv antistealingurl error!");
        }
    }

    @Override
    public void onDownloadUrlReady(Uri uri) {
        if (this.duoMvFrg.isResumed()) {
            this.duoMvFrg.localPlayback = true;
            duoMvFrg.emptyString = "";
            if (uri != null) {
                this.duoMvFrg.cachedFileMode = false;
                this.duoMvFrg.createSurface();
                startPlayback(uri);
                Logger.d("DuoMvFrg", "startplay：" + uri.toString() + " pos:" + this.duoMvFrg.savedPosition);
                // A downloaded file gets cachedFileMode false and the buffer bar set to 100
                // straight away, as with a complete cache.
                this.duoMvFrg.playerView.onBufferPercent(100);
                return;
            }
            Logger.e("DuoMvFrg", "get download mv antistealingurl error!");
        }
    }

    @Override
    public void onUrlError(int errorCode) {
        // Runs whether or not the fragment is resumed, unlike the three ready callbacks.
        duoMvFrg.emptyString = "";
        this.duoMvFrg.cachedFileMode = false;
        Logger.e("DuoMvFrg", "get mv antistealingurl error:" + errorCode);
        this.duoMvFrg.playerView.setState(PlayerState.ERROR);
    }

    @Override
    public void onSeekFinished(long position) {
        // Cleared once a seek lands; DuoMvErrorRetryTask sets it to true before validating the
        // cache.
        this.duoMvFrg.seekPending = false;
    }
}
