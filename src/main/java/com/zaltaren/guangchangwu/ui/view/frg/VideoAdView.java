/*
 * Custom layout that shows one ad at a time with a countdown. The constructor inflates the layout,
 * wires up the image and the close button, and starts an AdNetworkQueue that is given this view as
 * its AdExposureListener. onExposure loads the picture, records the show, sets the title and
 * action text, and starts a five-second countdown. Both the countdown listener and onResult cancel
 * the timer and call the state listener's onFinish. remainingSeconds is shared with that listener
 * and with isCountdownFinished.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duoduo.base.log.Logger;
import com.duoduo.base.utils.CountdownTimer;
import com.duoduo.ui.util.ViewHelper;
import com.duoduo.ui.widget.DuoImageView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.thirdparty.AdNetworkQueue;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposureListener;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

public class VideoAdView extends RelativeLayout implements View.OnClickListener, AdExposureListener {

    private static final String EVENT_TAG = "GDT_AD_EVENT";
    private static final String EVENT_SHOW = "ad_show";
    private static final String EVENT_CLICK = "ad_click";

    /**
     * Built from this view during field initialization, before the constructor body runs. It reads
     * remainingSeconds, countdownTimer, clockView and listener from this view.
     */
    private CountdownTimer.PlaybackListener countdownListener = new VideoAdCountdownListener(this);
    /**
     * Period handed to CountdownTimer.start. Each tick takes one from remainingSeconds.
     */
    private long countdownInterval = 1000;
    /**
     * How long an ad shows.
     */
    private static final int AD_SECONDS = 5;
    /**
     * Declared after countdownListener so that the listener is already set when this initializer
     * runs. Swapping the two lines would pass null.
     */
    CountdownTimer countdownTimer = new CountdownTimer(countdownListener);
    /**
     * Package-private because VideoAdCountdownListener decrements it. It is 0 before any ad, and
     * isCountdownFinished treats 0 or less as done.
     */
    int remainingSeconds = 0;

    /**
     * Optional. It is checked for null before each onFinish call, both here and in the countdown
     * listener.
     */
    VideoAdStateListener listener = null;

    private AdExposure adInfo = null;

    private Context ctx;

    private TextView titleView = null;
    TextView clockView = null;
    private DuoImageView closeButton = null;
    private View clickView = null;

    /**
     * Passed with every recordShow and recordClick call. Nothing here assigns it, so its default
     * of 0 is sent.
     */
    private int adPosition;

    public VideoAdView(Context context) {
        this(context, null);
    }

    /**
     * Inflates video_ad_view into this layout before initViews, because initViews looks up the
     * children by id. The ad request starts last, once the views exist.
     */
    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_ad_view, this);

        initViews(context, attrs);

        onInit();
    }

    private void onInit() {
        new AdNetworkQueue(this).tryLoadNext();
    }

    /**
     * Takes no action and returns false for any event, position or code.
     */
    public boolean handleAdEvent(String event, int position, int resultCode) {

        return false;
    }

    /**
     * 设置广告控件隐藏或可见
     *
     * @param visible
     */
    void setAdLayoutVisible(boolean visible) {

        // A layout without ad_layout makes this call a no-op.
        View adView = findViewById(R.id.ad_layout);
        if (adView != null) {
            adView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Zeroing remainingSeconds makes isCountdownFinished return true. The timer itself is
     * cancelled by onResult, not here.
     */
    private void resetAdState() {
        // 显示无广告时的加载动画
        setAnimationVisible(R.id.no_ad_loading, true);

        // 退出广告
        setAdLayoutVisible(false);

        // 重置广告倒计时
        remainingSeconds = 0;
    }

    /**
     * Acts only when the view exists and its drawable is an AnimationDrawable. Otherwise neither
     * visibility nor animation changes. The animation is started or stopped together with showing
     * or hiding the view.
     */
    void setAnimationVisible(int resId, boolean visible) {

        ImageView animView = (ImageView) findViewById(resId);
        if (animView != null && animView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable argsAnimation = (AnimationDrawable) animView.getDrawable();
            if (visible) {
                animView.setVisibility(VISIBLE);
                argsAnimation.start();
            } else {
                animView.setVisibility(GONE);
                argsAnimation.stop();
            }
        }
    }

    /**
     * Hides the whole view, clears the ad image with resource 0 and stops both loading animations.
     * It does not cancel the countdown.
     */
    public void hideAd() {
        setVisibility(GONE);
        setAdLayoutVisible(false);

        ImageView adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        if (adImage != null) {
            adImage.setImageResource(0);
        }

        setAnimationVisible(R.id.no_ad_loading, false);
        setAnimationVisible(R.id.item_loading, false);
    }

    public void setTitle(String title) {
        ViewHelper.setText(VideoAdView.this, R.id.item_title_tv, title);
    }

    /**
     * Expects the inflated layout to contain gdt_ad_img and btn_close_ad, because both get this
     * view as their click listener.
     */
    private void initViews(final Context context, AttributeSet attrs) {
        ImageView adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        adImage.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.item_title_tv);
        clockView = (TextView) findViewById(R.id.clock_tv);
        closeButton = (DuoImageView) findViewById(R.id.btn_close_ad);
        closeButton.setOnClickListener(this);
        clickView = findViewById(R.id.click_ad_tv);
    }

    @Override
    public void onExposure(AdExposure adInfo) {
        // If the layout lacks the ad image, the whole exposure is ignored: nothing is loaded,
        // recorded, counted down or reported.
        final ImageView adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        if (adImage != null) {
            Logger.print("lxpmoon", "显示广告：" + adInfo.getTitle() + "\n" + adInfo.getImageUrl());
            // The ad layout is revealed by VideoAdImageLoadListener once loading completes, not
            // here.
            ImageLoaderHelper.display(adInfo.getImageUrl(), adImage, new VideoAdImageLoadListener(this, adInfo));

            // Stored so that a later click on the action text can be reported against this
            // exposure.
            this.adInfo = adInfo;
            adInfo.recordShow(this, adPosition);
            setTitle(adInfo.getTitle());
            // The countdown starts when the exposure arrives, not when the image finishes loading.
            startCountdown(AD_SECONDS);

            // If requiresLogin is true the action text reads as a download prompt, otherwise as a
            // details prompt. This view is also passed as the click target.
            if (adInfo.requiresLogin()) {
                ViewHelper.setText(this, R.id.click_ad_tv, "点击下载", this);
            } else {
                ViewHelper.setText(this, R.id.click_ad_tv, "查看详情", this);
            }

            // 向统计SDK报告广告显示
            SdkManager.Ins_Analytics.onEvent(EVENT_TAG, EVENT_SHOW);
        }
    }

    /**
     * Sets the count before starting the timer, so the first tick sees the full value. With 5, the
     * ticks show 4 down to 0.
     */
    private void startCountdown(int seconds) {
        remainingSeconds = seconds;

        countdownTimer.start(countdownInterval);
    }

    /**
     * Ends the ad at once for any resultCode: it resets the views, stops the timer and notifies
     * the listener.
     */
    @Override
    public void onResult(int resultCode) {
        resetAdState();

        countdownTimer.cancel();

        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing only swaps back to the loading look. It neither cancels the countdown nor
            // calls the listener.
            case R.id.btn_close_ad:
                // 显示无广告时的加载动画
                setAnimationVisible(R.id.no_ad_loading, true);
                // 退出广告
                setAdLayoutVisible(false);

                break;
            case R.id.click_ad_tv:
                // Clicks that come before any exposure are ignored, because reportClick reads
                // adInfo.
                if (adInfo != null) {
                    onDetailClick();
                }
                break;
        }
    }

    private void onDetailClick() {
        reportClick();
    }

    private void reportClick() {
        // Reports the click with the clickView found in initViews and the same adPosition used for
        // the show.
        adInfo.recordClick(clickView, adPosition);

        // 向统计SDK报告广告点击
        SdkManager.Ins_Analytics.onEvent(EVENT_TAG, EVENT_CLICK);


    }

    /**
     * True before any ad, after resetAdState, and once the count has reached 0 or -1.
     */
    public boolean isCountdownFinished() {
        return remainingSeconds <= 0;
    }

    public void setListener(VideoAdStateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for whoever owns this view. In this code only onFinish is ever called; onSkip is
     * not.
     */
    public interface VideoAdStateListener {

        /**
         * 广告结束时调用
         */
        public void onFinish();

        public void onSkip();
    }
}
