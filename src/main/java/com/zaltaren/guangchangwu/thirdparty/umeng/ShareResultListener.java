/*
 * Shows a short toast on the application context for each share outcome reported to the listener
 * that ShareHelper attaches to its ShareActions. Success, failure and cancellation each have their
 * own message.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.c_2;
import com.zaltaren.guangchangwu.AppConfig;

class ShareResultListener implements UMShareListener {
    final ShareHelper owner;

    ShareResultListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(c_2 media) {
        Toast.makeText(AppConfig.CONTEXT, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(c_2 media, Throwable throwable) {
        Toast.makeText(AppConfig.CONTEXT, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(c_2 media) {
        Toast.makeText(AppConfig.CONTEXT, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
