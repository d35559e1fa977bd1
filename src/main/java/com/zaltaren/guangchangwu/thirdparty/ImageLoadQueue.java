/*
 * Hands out ad items one at a time from a queue that every instance shares, and preloads the image
 * of the item behind each one it hands out. tryLoadNext dispatches an item to the listener. When
 * the queue runs low it asks the subclass's startLoading for more. enqueueAll appends the batch
 * and then reports completion.
 */
package com.zaltaren.guangchangwu.thirdparty;

import com.duoduo.base.callback.ResultCallback;
import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposureListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class ImageLoadQueue {
    private boolean allowExpired = true;
    static Queue<AdExposure> pendingItems = new LinkedList<>();
    private AdExposureListener listener;

    public ImageLoadQueue(AdExposureListener listener) {
        this.listener = listener;
    }

    public void tryLoadNext() {
        boolean needLoad = !dispatchNext();
        // When fewer than two items are left, the subclass refills the queue. The pump callback is
        // passed only if this call dispatched nothing, so the new batch's first item is dispatched
        // once the batch arrives.
        if (pendingItems.size() < 2) {
            startLoading(needLoad ? new QueuePumpCallback(this) : null);
        }
    }

    protected void notifyLoadResult(ResultCallback callback, int status) {
        if (callback != null) {
            callback.onResult(status);
        }
        if (listener != null) {
            listener.onResult(status);
        }
    }

    protected void enqueueAll(List<AdExposure> items, ResultCallback callback) {
        // For a null or empty batch, -4321 goes to the listener first and then to the callback,
        // and onComplete is not called.
        if (items == null || items.size() <= 0) {
            if (listener != null) {
                listener.onResult(-4321);
            }
            if (callback != null) {
                callback.onResult(-4321);
            }
            return;
        }
        pendingItems.addAll(items);
        if (callback != null) {
            callback.onComplete();
        }
    }

    final boolean dispatchNext() {
        AdExposure item = pollValidItem();
        boolean hasItem = item != null;
        if (hasItem) {
            if (listener != null) {
                listener.onExposure(item);
            }
        }
        return hasItem;
    }

    private AdExposure pollValidItem() {
        if (pendingItems == null) {
            pendingItems = new LinkedList<>();
            return null;
        }
        while (pendingItems.size() > 0) {
            AdExposure item = pendingItems.poll();
            // Rejected items are dropped for good. Example: from [A with no URL, B, C], A is
            // dropped and B is returned. C's image starts loading on a new thread, while C itself
            // stays queued.
            if (item != null && item.canShow() && this.isLoadable(item)) {
                startLoad(pendingItems.peek());
                return item;
            }
        }
        return null;
    }

    private void startLoad(AdExposure item) {
        if (item != null) {
            new Thread(new ImageLoadTask(this, item)).start();
        }
    }

    protected boolean isLoadable(AdExposure item) {
        return !StringUtil.isEmpty(item.getImageUrl()) && (allowExpired || !item.requiresLogin());
    }

    abstract void startLoading(ResultCallback callback);

}
