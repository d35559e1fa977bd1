// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.util;

import android.os.SystemClock;

import java.util.HashMap;

/** Lets one click per key through within each interval. */
public class ClickThrottle {

    private static final long DEFAULT_INTERVAL_MS = 1000L;

    private static final HashMap<String, Long> lastAllowed = new HashMap<String, Long>();

    public static boolean isAllowed(String key) {
        return isAllowed(key, DEFAULT_INTERVAL_MS);
    }

    public static synchronized boolean isAllowed(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAllowed.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
