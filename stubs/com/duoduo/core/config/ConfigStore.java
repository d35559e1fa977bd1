// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.core.config;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** Keeps string settings across runs. */
public class ConfigStore {

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static String load(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
