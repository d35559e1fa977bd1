package com.zaltaren.guangchangwu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * App-wide constants, read once at start: the context, the device id, the distribution channel and
 * the version code.
 */
public class AppConfig {

    public static Context CONTEXT;
    public static String ANDROID_ID = "";
    /** The channel the app was distributed through (the manifest's UMENG_CHANNEL). */
    public static String UMENG_CHANNEL = "";
    public static String VERSION_CODE = "";

    static void init(Context context) {
        CONTEXT = context;
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            PackageManager pm = context.getPackageManager();
            VERSION_CODE = String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).versionCode);
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                UMENG_CHANNEL = info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
        }
    }

    public static String getString(int resId) {
        return CONTEXT.getString(resId);
    }
}
