// Stand-in for the Youku player SDK (cannot be had here): tips are toasts.
package com.youku.player.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class PlayerUtil {

    public static void showTips(int resId) {
        showTips(ActivityThread.currentApplication().getString(resId));
    }

    public static void showTips(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
