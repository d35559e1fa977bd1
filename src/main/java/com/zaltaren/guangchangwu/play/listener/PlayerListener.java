/*
 * Callbacks through which a player reports status, timing values, buffering, source switches, play
 * state and completion to the panel. Most carry an isPlayer flag alongside their single value.
 */
package com.zaltaren.guangchangwu.play.listener;

import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Playback events as the mini play-control panel takes them.
 */
public interface PlayerListener {

    /**
     * Carries every status value in one call, unlike the single-value callbacks below, with flags
     * for a restart from the start and a change caused by a delete.
     */
    void onStatusChanged(DownloadItem item, long position, long length, long totalLength, long bufferedPosition,
                         boolean fromStart, boolean fromDelete);

    void onVideoSizeChanged(boolean isPlayer, int width, int height, int pixelRatio);

    void onTotalLengthChanged(boolean isPlayer, long totalLength);

    void onBufferPositionChanged(boolean isPlayer, long bufferedPosition);

    void onPositionChanged(boolean isPlayer, long position);

    void onPlayProgress(boolean isPlayer, long progress);

    void onLoadingChanged(boolean isPlayer);

    void onSourceChanging(boolean isPlayer, DownloadItem item);

    void onSourceChanged(boolean isPlayer, DownloadItem item);

    void onPlayStateChanged(boolean isPlaying);

    void onCompleted();
}
