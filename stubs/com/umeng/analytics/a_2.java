// Stand-in for a settings class of the Umeng analytics SDK: the setting is only kept.
package com.umeng.analytics;

public class a_2 {

    static boolean enabled;

    public static void a(boolean value) {
        enabled = value;
    }
}
