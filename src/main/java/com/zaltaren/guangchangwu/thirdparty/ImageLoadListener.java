/*
 * Watches an image preload that the queue started in the background. Only a failure does anything;
 * the other callbacks are empty.
 */
package com.zaltaren.guangchangwu.thirdparty;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;

class ImageLoadListener implements ImageLoadingListener {
    final ImageLoadTask task;

    ImageLoadListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        AdExposure head = ImageLoadQueue.pendingItems.peek();
        // If the queue head has the same image URL as this task's item, the head is dropped, so an
        // ad whose image failed to load is not dispatched next. The match uses the task item's
        // URL, not the imageUri argument.
        if (head != null && !StringUtil.isEmpty(task.item.getImageUrl()) && task.item.getImageUrl().equals(head.getImageUrl())) {
            ImageLoadQueue.pendingItems.poll();
        }

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
