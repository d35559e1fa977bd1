// Stand-in for the Umeng analytics SDK under the name the app's analytics helper uses: it passes
// each call to the MobclickAgent stand-in.
package com.umeng.analytics;

import android.content.Context;

public class g {

    private static Context context;

    public static void a(long sessionIntervalMillis) {
    }

    public static void e(boolean enabled) {
    }

    public static void d(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void a(Context activity) {
        MobclickAgent.onResume(activity);
    }

    public static void b(Context activity) {
        MobclickAgent.onPause(activity);
    }

    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }

    public static void e(Context appContext) {
    }

    public static void b(Context appContext, String eventId, String label) {
        MobclickAgent.onEvent(appContext, eventId, label);
    }

    public static void b(Context appContext, String eventId) {
        MobclickAgent.onEvent(appContext, eventId, (String) null);
    }

    /** The online parameter key; context is the one d was given when none is passed. */
    public static String e(Context appContext, String key) {
        return MobclickAgent.getConfigParams(appContext != null ? appContext : context, key);
    }
}
