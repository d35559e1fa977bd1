/*
 * Exposes the analytics and push singletons and initialises both from the application context,
 * analytics first.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.content.Context;

/**
 * 管理第三方SDK的初始化工作
 */
public class SdkManager {
    public static AnalyticsHelper Ins_Analytics = AnalyticsHelper.Ins;
    public static PushHelper Ins_Push = PushHelper.Ins;


    public static void init(Context appContext) {
        Ins_Analytics.init(appContext);
        Ins_Push.init(appContext);
    }
}
