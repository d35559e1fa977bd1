/*
 * Reports the result of removing a platform authorization, which ShareHelper.logout starts.
 * Success and failure each show their own short toast on the application context, so no activity
 * is needed. Cancellation shows nothing.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.c.c_2;
import com.zaltaren.guangchangwu.AppConfig;

import java.util.Map;

class LogoutListener implements UMAuthListener {
    final ShareHelper owner;

    LogoutListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(c_2 platform, int action, Map<String, String> data) {
        Toast.makeText(AppConfig.CONTEXT, "成功退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(c_2 platform, int action, Throwable throwable) {
        Toast.makeText(AppConfig.CONTEXT, "退出登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(c_2 platform, int action) {
    }
}
