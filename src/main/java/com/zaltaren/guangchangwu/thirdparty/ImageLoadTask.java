/*
 * A Runnable that startLoad runs on its own thread. It passes the item's image URL to
 * ImageLoaderHelper, along with a listener tied to this task.
 */
package com.zaltaren.guangchangwu.thirdparty;

import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

class ImageLoadTask implements Runnable {
    final ImageLoadQueue owner;
    final AdExposure item;

    ImageLoadTask(ImageLoadQueue owner, AdExposure item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        ImageLoaderHelper.load(this.item.getImageUrl(), new ImageLoadListener(this));
    }
}
