package com.zaltaren.guangchangwu.cache;

import android.net.Uri;

import com.zaltaren.guangchangwu.base.observer.MvCacheObserver;
import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.net.callback.CompleteCallback;
import com.zaltaren.guangchangwu.net.callback.ErrorCallback;

import org.json.JSONObject;

/**
 * Finds where a video plays from and tells the OBSERVER_MVCACHE observers: its downloaded file when
 * it has one, else the address the content server gives for the quality asked. Videos are streamed,
 * not cached, so there is never a cached copy.
 */
public class MvCacheManager {

    /** The content server gave no address. */
    public static final int ERROR_NO_URL = -1;

    private static final MvCacheManager instance = new MvCacheManager();

    public static MvCacheManager getInstance() {
        return instance;
    }

    public void init() {
    }

    public void stop() {
    }

    public void requestUrl(DownloadItem item, String playType) {
        final Uri local = AppConfig.getInstance().getLocalUri(item.id);
        if (local != null) {
            EventBus.getInstance().post(EventType.OBSERVER_MVCACHE, new EventBus.EventSubscriber<MvCacheObserver>() {
                @Override
                public void call() {
                    observer.onDownloadUrlReady(local);
                }
            });
            return;
        }
        NetworkManager.getInstance().request(RequestFactory.createMvUrlRequest(item.id, playType), null, false,
                new CompleteCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        final String url = result.optString("url");
                        EventBus.getInstance().send(EventType.OBSERVER_MVCACHE, new EventBus.EventSubscriber<MvCacheObserver>() {
                            @Override
                            public void call() {
                                if (url.length() > 0) {
                                    observer.onUrlReady(Uri.parse(url));
                                } else {
                                    observer.onUrlError(ERROR_NO_URL);
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(LoadCallback failedLoad) {
                        EventBus.getInstance().send(EventType.OBSERVER_MVCACHE, new EventBus.EventSubscriber<MvCacheObserver>() {
                            @Override
                            public void call() {
                                observer.onUrlError(ERROR_NO_URL);
                            }
                        });
                    }
                });
    }

    /** The cached copy of the video, or null: videos are not cached. */
    public String getCachePath(DownloadItem item, String playType) {
        return null;
    }

    public void clearCache(DownloadItem item, String playType) {
    }

    public void deleteCache(DownloadItem item, String playType) {
    }

    /** Whether the cached copy holds the video up to positionMs; with no cache, never. */
    public boolean validateCache(DownloadItem item, String playType, int positionMs) {
        return false;
    }

    /** A stream can be sought anywhere, buffered or not. */
    public boolean canSeekOutsideBuffer() {
        return true;
    }

    public void prepareSeek() {
    }
}
