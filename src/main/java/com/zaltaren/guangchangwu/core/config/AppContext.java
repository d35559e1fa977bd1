package com.zaltaren.guangchangwu.core.config;

import android.app.Activity;

/**
 * The main activity while it exists; set when it is created.
 */
public class AppContext {

    public static Activity MainActivity;
}
