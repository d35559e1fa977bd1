package com.zaltaren.guangchangwu.media.listener;

import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Playback events of the playing video, as PlayController relays them to its listeners.
 */
public interface PlayerListener {

    /** Events of the player beyond these callbacks; none are sent yet. */
    enum PlayerEvent {
    }

    void onDurationChanged(boolean isPlaying, long duration);

    void onBufferChanged(boolean isPlaying, long bufferPosition);

    void onTotalLengthChanged(boolean isPlaying, long totalLength);

    void onPlayPositionChanged(boolean isPlaying, long pos);

    void onVideoSizeChanged(boolean isPlaying, int width, int height, int pixelRatio);

    void onSourceChanging(boolean isPlaying, DownloadItem source);

    void onSourceChanged(boolean isPlaying, DownloadItem source);

    void onPlayStateChanged(boolean isPlaying);

    void onLoadingChanged(boolean isLoading);

    void onCompleted();

    void onStatusChanged(DownloadItem source, long duration, long total, long pos, long buff, boolean isPlaying,
                         boolean isActive);
}
