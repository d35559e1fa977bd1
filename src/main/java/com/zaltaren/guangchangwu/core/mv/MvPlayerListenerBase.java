/*
 * Gives every MvCacheObserver callback an empty body, so a subclass overrides only the events it
 * needs and the rest do nothing when the bus calls them.
 */
package com.zaltaren.guangchangwu.core.mv;

import android.net.Uri;

import com.zaltaren.guangchangwu.base.observer.MvCacheObserver;

/**
 * An MvCacheObserver that ignores every event, for players that want only some of them.
 */
public abstract class MvPlayerListenerBase implements MvCacheObserver {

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
    public void onRetry(boolean fromStart) {
    }

    @Override
    public void onUrlReady(Uri uri) {
    }

    @Override
    public void onPercent(int percent) {
    }

    @Override
    public void onCacheFileReady(Uri uri, boolean complete) {
    }

    /**
     * MvCacheManager reports a downloaded file through this instead of onUrlReady, so a player
     * must override both to receive either kind of source.
     */
    @Override
    public void onDownloadUrlReady(Uri uri) {
    }

    @Override
    public void onUrlError(int code) {
    }

    @Override
    public void onSeekFinished(long positionMs) {
    }
}
