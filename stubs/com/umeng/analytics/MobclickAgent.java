// Stand-in for the Umeng analytics SDK (a remote service that cannot be had here): events are only
// recorded, and the online parameters are read from the app's local setting "umeng_online_config".
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** The setting the online parameters are read from; a run may write to it. */
    public static final String ONLINE_CONFIG = "umeng_online_config";

    /** The events recorded so far, as "id" or "id:label". */
    public static final List<String> events = new ArrayList<String>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(label == null ? eventId : eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        onEvent(context, eventId, values == null ? null : values.toString());
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        onEvent(context, eventId, values + "=" + value);
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }
}
