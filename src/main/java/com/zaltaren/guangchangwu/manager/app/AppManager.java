/*
 * Exits the app's screens through one shared instance by finishing the main activity, if
 * MainActivity.Instance holds one.
 */
package com.zaltaren.guangchangwu.manager.app;

import android.app.Activity;

import com.zaltaren.guangchangwu.ui.view.MainActivity;

/**
 * Ends the app's screens when the app exits.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void release() {
        Activity main = MainActivity.Instance;
        // With no main activity held, release does nothing.
        if (main != null) {
            main.finish();
        }
    }
}
