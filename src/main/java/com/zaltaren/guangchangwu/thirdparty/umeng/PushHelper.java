/*
 * A single enum instance wraps the push SDK's PushAgent. init fetches and enables the agent and
 * logs the device registration id; any failure there is swallowed. enable, disable and
 * setClickHandler do nothing until init has stored an agent. onAppStart fetches the agent from its
 * own context argument, so it does not depend on init.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.content.Context;

import com.duoduo.base.log.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UmengRegistrar;

public enum PushHelper {
    Ins;

    private PushAgent pushAgent = null;

    private PushHelper() {
    }

    public void init(Context appContext) {
        try {
            this.pushAgent = PushAgent.getInstance(appContext);
            this.pushAgent.enable();
            Logger.info("Umeng", "device_token::" + UmengRegistrar.getRegistrationId(appContext));
        } catch (Throwable e) {
        }

    }

    public void enable() {
        if (null != this.pushAgent) {
            this.pushAgent.enable();
        }

    }

    public void disable() {
        if (null != this.pushAgent) {
            this.pushAgent.disable();
        }

    }

    public void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public void setClickHandler(UHandler handler) {
        if (null != this.pushAgent) {
            this.pushAgent.setNotificationClickHandler(handler);
        }

    }
}
