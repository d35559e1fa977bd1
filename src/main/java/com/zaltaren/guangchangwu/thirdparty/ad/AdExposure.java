package com.zaltaren.guangchangwu.thirdparty.ad;

import android.view.View;

import com.duoduo.base.time.TimePoint;

/**
 * lastShowTime is set at construction and at each show, so the null branch in canShow is not
 * reached through this constructor.
 */
public abstract class AdExposure {
    private static final String SHOW_TAG = "show";
    private static final String CLICK_TAG = "click";
    private TimePoint lastShowTime = null;

    public AdExposure() {
        lastShowTime = new TimePoint();
    }

    public abstract String getAdId();

    public abstract String getImageUrl();

    public abstract boolean requiresLogin();

    public abstract String getTitle();

    public final boolean canShow() {
        int interval = this.getIntervalMinutes();
        // The default interval is 0, so subclasses that do not override getIntervalMinutes can
        // always show.
        if (interval <= 0) {
            return true;
        } else if (lastShowTime == null) {
            return true;
        }
        return (new TimePoint()).add(60, -this.getIntervalMinutes()).after(lastShowTime);
    }

    protected int getIntervalMinutes() {
        return 0;
    }

    protected abstract void onShow(View view);

    protected abstract void onClick(View view);

    /**
     * delayMinutes is ignored; the show time is kept for canShow, then the subclass hook runs.
     */
    public final void recordShow(View ad, int delayMinutes) {
        lastShowTime = new TimePoint();
        onShow(ad);
    }

    public final void recordClick(View ad, int delayMinutes) {
        onClick(ad);
    }
}
