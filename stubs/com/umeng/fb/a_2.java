// Stand-in for the Umeng feedback SDK (a remote service that cannot be had here): opening the
// feedback screen only says that feedback cannot be sent from here.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Toast.makeText(context, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
    }
}
