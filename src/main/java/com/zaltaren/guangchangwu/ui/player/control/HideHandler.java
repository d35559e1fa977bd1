package com.zaltaren.guangchangwu.ui.player.control;

import android.os.Handler;
import android.os.Message;

/**
 * Any message hides the controls.
 */
class HideHandler extends Handler {

    final VideoPlayController controller;

    HideHandler(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // controls hidden while playing
        controller.setState(VideoPlayController.STATE_PLAYING);
    }
}
