/*
 * Counts source changes against the sleep timer: each switch spends one try. When countDown
 * reports the limit reached, playback is stopped, a goodbye toast is shown and the app exits three
 * seconds later.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.media.SleepEventListener;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.duoduo.common.util.ToastUtil;

class SleepModeListener extends SleepEventListener{
    final SleepTimer owner;
    SleepModeListener(SleepTimer owner) {
        this.owner = owner;
    }

    @Override
    public void onSourceChanged(boolean isPlaying, DownloadItem next) {
        if(owner.countDown(false)){
            PlayController.getInstance().stopPlayback();
            ToastUtil.showLong("今天就到这里了，小朋友们明天见~~");
            int delay= 3000;
            EventBus.getInstance().postDelayed(delay, new SleepTimeoutTask(this));
        }
    }
}
