// Stand-in for the Umeng share SDK (a sign-in service that cannot be had here): no platform is ever
// signed in, so signing out always completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.c.c_2;

import java.util.Collections;

public class UMShareAPI {

    public static final int ACTION_DELETE = 1;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void deleteOauth(Activity activity, c_2 platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }
}
