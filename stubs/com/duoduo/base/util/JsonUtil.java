// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.base.util;

import org.json.JSONObject;

public class JsonUtil {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
