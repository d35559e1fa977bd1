package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.base.message.EventBus;

/**
 * Posted with a delay by SleepModeListener. Exits the app when called.
 */
class SleepTimeoutTask extends EventBus.BackgroundTask {
    final SleepModeListener owner;
    SleepTimeoutTask(SleepModeListener listener) {
        owner = listener;
    }

    @Override
    public void call() {
        HomeDrawerController.exitApp();
    }
}
