package com.zaltaren.guangchangwu.ui.player.control;

import android.os.Handler;
import android.os.Message;

/**
 * Any message hides the controls. The literal 2 must stay equal to
 * VideoPlayController.STATE_PLAYING.
 */
class HideHandler extends Handler {

    final VideoPlayController controller;

    HideHandler(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // state 2: controls hidden while playing
        controller.setState(2);
    }
}
