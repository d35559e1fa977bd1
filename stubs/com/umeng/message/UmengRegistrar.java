// Stand-in for the Umeng push SDK (a remote service that cannot be had here): the device's push id
// is its Android id.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
