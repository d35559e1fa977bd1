// Stand-in for the Umeng push SDK (a remote service that cannot be had here).
package com.umeng.message;

import android.content.Context;

/** Handles a tap on a push notification. */
public interface UHandler {

    void handleMessage(Context context, Object message);
}
