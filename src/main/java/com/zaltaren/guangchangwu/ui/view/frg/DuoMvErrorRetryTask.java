/*
 * Background task posted by DuoMvPlayerEventListener after certain playback errors; it flags a
 * pending seek, then shows the error only when the cache check for the current item fails.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.cache.MvCacheManager;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.player.control.PlaybackController;

class DuoMvErrorRetryTask extends EventBus.BackgroundTask {
    final DuoMvPlayerEventListener listener;
    final int what;
    final int extra;

    DuoMvErrorRetryTask(DuoMvPlayerEventListener listener, int what, int extra) {
        this.listener = listener;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void execute() {
        listener.duoMvFrg.seekPending = true;
        // validateCache receives the controller's current item, the fragment's play type and its
        // current position; a true result means no error is shown here.
        if (!MvCacheManager.getInstance().validateCache(PlaybackController.getInstance().getCurrentItem(), listener.duoMvFrg.playType, listener.duoMvFrg.currentPosition)) {
            listener.duoMvFrg.playerView.showError(what, extra);
        }
    }
}
