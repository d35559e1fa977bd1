/*
 * A single enum instance, Ins, forwards lifecycle, page, event and remote-config calls to the
 * analytics library classes g and a_2. Event and config calls use whichever context init or
 * startSession stored last. Failures thrown by init, the pause, resume, page, flush and event
 * calls are caught and dropped. startSession and both config getters let exceptions reach the
 * caller.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.content.Context;

import com.duoduo.base.util.StringUtil;
import com.duoduo.core.config.ConfigStore;
import com.duoduo.base.log.Logger;
import com.umeng.analytics.a_2;
import com.umeng.analytics.g;

import java.io.PrintWriter;
import java.io.StringWriter;

public enum AnalyticsHelper {
    Ins;

    private static final String TAG = "Analytics";
    private final int sessionIntervalMillis = 3600000;
    private Context context = null;

    private AnalyticsHelper() {
    }

    public void init(Context appContext) {
        try {
            // The context is stored before the library calls, so it is kept even if one of them
            // throws.
            this.context = appContext;
            g.a(3600000L);
            a_2.a(true);
            g.e(false);
            g.d(appContext);
        } catch (Throwable e) {
        }

    }

    public void startSession(Context context) {
        this.context = context;
        g.d(context);
    }

    public void onPause(Context context) {
        try {
            g.b(context);
        } catch (Throwable e) {
        }

    }

    public void onResume(Context context) {
        try {
            g.a(context);
        } catch (Throwable e) {
        }

    }

    public void onPageStart(String pageName) {
        try {
            g.a(pageName);
        } catch (Throwable e) {
        }

    }

    public void onPageEnd(String pageName) {
        try {
            g.b(pageName);
        } catch (Throwable e) {
        }

    }

    public void flush(Context context) {
        try {
            g.e(context);
        } catch (Throwable e) {
        }

    }

    public void log(String msg) {
    }

    public void logError(String msg, Exception ex) {
        // A null exception logs nothing. Otherwise the message and the printed stack trace are
        // joined into one string.
        if (ex != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            this.log(msg + sw.toString());
        }
    }

    public void onEvent(String eventId, String label) {
        try {
            Logger.debug("Analytics", "UMeng Event: " + eventId + " - " + label);
            // Events with a label are skipped until a context is set; the one-argument onEvent makes no such check.
            if (null != this.context) {
                g.b(this.context, eventId, label);
            }
        } catch (Throwable e) {
        }

    }

    public void onEvent(String eventId) {
        try {
            Logger.debug("Analytics", "UMeng Event: " + eventId);
            g.b(this.context, eventId);
        } catch (Throwable e) {
        }

    }

    public String getOnlineConfig(String key, String defaultValue) {
        // A null or empty value from the library falls back to defaultValue.
        String retValue = g.e(this.context, key);
        return StringUtil.isEmpty(retValue) ? defaultValue : retValue;
    }

    public String getConfigCached(String key, String defaultValue) {
        String retValue = g.e(this.context, key);
        // A non-empty remote value is saved to ConfigStore and returned. An empty one is read back
        // from ConfigStore.load, with defaultValue as the fallback. Example: a remote "7" is
        // saved, and a later empty reply loads that key from the store instead.
        if (StringUtil.isEmpty(retValue)) {
            retValue = ConfigStore.load(key, defaultValue);
        } else {
            ConfigStore.save(key, retValue);
        }

        return retValue;
    }
}
