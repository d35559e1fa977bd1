/*
 * Background task posted by SleepModeListener after a delay; when executed it exits the app
 * through HomeDrawerController.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.core.event.EventBus;

class SleepTimeoutTask extends EventBus.BackgroundTask {
    final SleepModeListener owner;
    SleepTimeoutTask(SleepModeListener listener) {
        owner = listener;
    }

    @Override
    public void execute() {
        HomeDrawerController.exitApp();
    }
}
