package com.zaltaren.guangchangwu.base.observer;

import android.net.Uri;

/**
 * Told by MvCacheManager, through OBSERVER_MVCACHE, where a video can be played from.
 */
public interface MvCacheObserver {

    void onIdle();

    void onBufferUpdate(int percent);

    void onInfo(String info);

    void onRetry(boolean fromStart);

    /** The video's address on the server. */
    void onUrlReady(Uri uri);

    void onPercent(int percent);

    /** A cached copy of the video; complete says whether all of it is there. */
    void onCacheFileReady(Uri uri, boolean complete);

    /** The downloaded file of the video. */
    void onDownloadUrlReady(Uri uri);

    void onUrlError(int code);

    void onSeekFinished(long positionMs);
}
