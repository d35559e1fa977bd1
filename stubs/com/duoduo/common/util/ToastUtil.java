// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.common.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {

    public static void show(String text) {
        showShort(text);
    }

    public static void showShort(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_LONG).show();
    }

    public static void showText(String text) {
        showShort(text);
    }

    public static void showToast(String text) {
        showShort(text);
    }

    public static void showError(String text) {
        showLong(text);
    }
}
