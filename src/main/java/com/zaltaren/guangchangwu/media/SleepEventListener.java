/*
 * Implements every PlayerListener callback as an empty method, so a subclass overrides only the
 * events it needs and the rest are ignored. Being abstract, it is used only through such a
 * subclass.
 */
package com.zaltaren.guangchangwu.media;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * A PlayerListener that ignores every event, for the sleep timer to take only the ones it needs.
 */
public abstract class SleepEventListener implements PlayerListener {

    @Override
    public void onDurationChanged(boolean isPlaying, long duration) {
    }

    @Override
    public void onBufferChanged(boolean isPlaying, long bufferPosition) {
    }

    @Override
    public void onTotalLengthChanged(boolean isPlaying, long totalLength) {
    }

    @Override
    public void onPlayPositionChanged(boolean isPlaying, long pos) {
    }

    @Override
    public void onVideoSizeChanged(boolean isPlaying, int width, int height, int pixelRatio) {
    }

    @Override
    public void onSourceChanging(boolean isPlaying, DownloadItem source) {
    }

    @Override
    public void onSourceChanged(boolean isPlaying, DownloadItem source) {
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onCompleted() {
    }

    /**
     * PlaybackManager calls this on every report, so a subclass wanting each tick can override
     * just this one.
     */
    @Override
    public void onStatusChanged(DownloadItem source, long duration, long total, long pos, long buff,
                                boolean isPlaying, boolean isActive) {
    }
}
