/*
 * Drives the loading bar without ValueAnimator by re-posting itself every 70 ms and moving the
 * controller's loadingProgress one step at a time. It bounces between 0 and 90, so a full sweep up
 * takes about 6.3 s.
 */
package com.zaltaren.guangchangwu.ui.player.control;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final VideoPlayController controller;

    ProgressHandler(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // The direction flips only at the exact ends, which is why showLoading resets
        // loadingProgress to 0 before starting.
        if (controller.loadingProgress == 0) {
            controller.progressReversing = false;
        }
        if (controller.loadingProgress == 90) {
            controller.progressReversing = true;
        }
        if (!controller.progressReversing) {
            controller.loadingProgress += 1;
        } else {
            controller.loadingProgress -= 1;
        }
        if (controller.loadingSeekBar != null) {
            controller.loadingSeekBar.setProgress(controller.loadingProgress);
        }
        // The loop runs until toggleLoadingAnimation clears this handler's messages.
        if (controller.progressHandler != null) {
            controller.progressHandler.sendEmptyMessageDelayed(0, 70);
        }
    }
}
