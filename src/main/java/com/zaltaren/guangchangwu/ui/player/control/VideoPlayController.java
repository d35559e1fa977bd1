/*
 * Overlays the playback view with a loading layer, a transport and share control layer, and an end
 * page. The int setState decides which of these is visible. Player callbacks come in through the
 * PlayerView methods, and setState(PlayerState) maps each player state onto the internal states 0
 * to 7. Taps go through onClick, which turns them into PlayerControl calls or internal state
 * changes. Two handlers share fields with this class: one hides the controls after 4 s, and one
 * runs the loading bar on old platforms. The transport bar works on a 0 to 1000 scale. Sharing
 * reads the current item from the PlaybackController singleton.
 */
package com.zaltaren.guangchangwu.ui.player.control;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.util.ViewFinder;
import com.duoduo.ui.widget.DuoImageView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;
import com.zaltaren.guangchangwu.media.state.PlayerState;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.thirdparty.umeng.ShareHelper;
import com.zaltaren.guangchangwu.ui.util.CountFormatter;
import com.umeng.socialize.c.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Player UI controller that renders the transport bar, end-page UI and share
 * buttons on top of the playback view.
 */
public class VideoPlayController implements View.OnClickListener, PlayerView {

    /**
     * Stays null when the constructor gets a null activity or control, because initViews is then
     * skipped.
     */
    private RelativeLayout rootView = null;
    /**
     * Holds the last int state. onClick reads it to toggle the controls, and setState(PlayerState)
     * reads it to detect a return from buffering.
     */
    private int currentState = STATE_IDLE;

    /**
     * These layers are shown and hidden only by setState(int).
     */
    private View loadingLayout;
    private View controlLayout;
    private View endPageLayout;
    private View sharesLayout;
    private View shareLayout;
    private View buttonsLayout;
    private TextView bufferingTips;

    private TextView titleText;
    private DuoImageView playPauseButton;
    private DuoImageView nextButton;
    private DuoImageView preButton;
    private SeekBar progressSeekBar;
    SeekBar loadingSeekBar;
    private TextView durationText;
    TextView timeText;

    private TextView loadingTitle;
    private Button retryButton;
    private View endButtonLayout;
    private TextView tipsShareTo;
    private View shareButton;

    private Activity activity;

    /**
     * Cached length in ms, where 0 means unknown. resolveDuration fills it lazily, and
     * resetProgress clears it for each new video.
     */
    private int duration = 0;
    /**
     * Set when seekTo accepts a seek. It is cleared by the PLAYING state, by PREPARED or PLAYING
     * player states, and by onPlayStarted.
     */
    boolean seekPending = false;

    /**
     * Fields for the handler-driven loading loop, read and written by ProgressHandler.
     */
    boolean progressReversing = false;
    int loadingProgress = 0;
    Handler progressHandler = new ProgressHandler(this);

    /**
     * A pending message here hides the controls after the delay set by scheduleHide.
     */
    private Handler hideHandler = new HideHandler(this);

    /**
     * Target of the current drag in ms, shown in timeText instead of the live position.
     */
    int seekTarget = 0;
    /**
     * True from the start to the end of a touch on the seek bar, and blocks updateProgress
     * meanwhile.
     */
    boolean userSeeking = false;
    PlayerControl playerControl;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    /**
     * PAUSED here means the controls are shown, not that playback is paused. PLAYING means they
     * are hidden. STATE_PLAYING is package-visible so HideHandler can set it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_BUFFERING = 6;
    private static final int STATE_SHARE = 7;

    /**
     * Two built-in lines plus any from remote config, and one is picked at random on the end page.
     */
    private List<String> shareTips = new ArrayList<String>();

    public VideoPlayController(Activity act, PlayerControl control) {
        activity = act;
        playerControl = control;
        // Views are built only when both arguments are non-null. Otherwise every view field stays
        // null.
        if (activity != null && playerControl != null) {
            initViews();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPlayerControl(PlayerControl control) {
        playerControl = control;
    }

    private void initViews() {
        // Inflated without a parent. The caller attaches it through getView.
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.view_video_plugin, null);
        rootView.setOnClickListener(this);

        ViewFinder v = new ViewFinder(rootView);
        loadingLayout = v.find(R.id.layout_loading);
        loadingSeekBar = (SeekBar) v.find(R.id.loading_info_seekbar);

        controlLayout = v.find(R.id.layout_ctrl);
        endPageLayout = v.find(R.id.layout_endpage);
        v.find(R.id.btn_replay).setOnClickListener(this);
        v.find(R.id.btn_end_next).setOnClickListener(this);
        endButtonLayout = v.find(R.id.end_btn_layout);
        retryButton = (Button) v.find(R.id.btn_retryplay);
        retryButton.setOnClickListener(this);
        loadingTitle = (TextView) v.find(R.id.tv_loading_title);
        titleText = (TextView) v.find(R.id.tv_title);

        playPauseButton = (DuoImageView) v.find(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this);
        nextButton = (DuoImageView) v.find(R.id.btn_next);
        nextButton.setOnClickListener(this);
        preButton = (DuoImageView) v.find(R.id.btn_pre);
        preButton.setOnClickListener(this);
        progressSeekBar = (SeekBar) v.find(R.id.mv_progress);
        progressSeekBar.setOnSeekBarChangeListener(seekListener);
        // On the 0–1000 scale used by updateProgress and onBufferPercent, one key press moves
        // 10%.
        progressSeekBar.setKeyProgressIncrement(100);
        durationText = (TextView) v.find(R.id.tv_duration);
        timeText = (TextView) v.find(R.id.tv_time);

        ImageView back = (ImageView) v.find(R.id.btn_back);
        back.setOnClickListener(this);

        buttonsLayout = v.find(R.id.layout_btns);
        bufferingTips = (TextView) v.find(R.id.tv_bufferring_tips);

        tipsShareTo = (TextView) v.find(R.id.tips_share_to);
        sharesLayout = v.find(R.id.layout_shares);
        shareLayout = v.find(R.id.layout_share);
        // Tips are loaded once here, so a config change needs a new controller to take effect.
        loadShareTips();
        bindShareButtons(v);
        shareButton = v.find(R.id.btn_share);
        // The share button is optional in the layout, like the platform buttons bound above.
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        // The backgrounds are large drawables. If decoding fails, even with OutOfMemoryError, the
        // layers keep no background instead of crashing the player.
        try {
            loadingLayout.setBackgroundResource(R.drawable.mv_background);
            endPageLayout.setBackgroundResource(R.drawable.mv_background);
        } catch (OutOfMemoryError ignored) {
        } catch (Throwable ignored) {
        }
        // A new controller starts on the loading layer with its animation running.
        setState(STATE_PREPARING);
    }

    private void bindShareButtons(ViewFinder v) {
        bindShareButton(v, R.id.btn_weixin);
        bindShareButton(v, R.id.btn_weixin_zone);
        bindShareButton(v, R.id.btn_qq);
        bindShareButton(v, R.id.btn_weixin_b);
        bindShareButton(v, R.id.btn_weixin_zone_b);
        bindShareButton(v, R.id.btn_qq_b);
    }

    /**
     * Missing ids are skipped, so a layout can omit any platform button.
     */
    private void bindShareButton(ViewFinder v, int id) {
        View view = v.find(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    private void loadShareTips() {
        shareTips.add("这视频太牛了，赶快发给我的朋友们");
        shareTips.add("分享给我的朋友们");
        // The config value is split on '|' and empty pieces are skipped. For example, "a||b" adds
        // "a" and "b".
        String tips = SdkManager.Ins_Analytics.getConfigCached("tips_share", "");
        if (!StringUtil.isEmpty(tips)) {
            String[] parts = tips.split("\\|");
            if (parts != null && parts.length != 0) {
                for (String s : parts) {
                    if (!StringUtil.isEmpty(s)) {
                        shareTips.add(s);
                    }
                }
            }
        }
    }

    /**
     * Called when a new video starts preparing. Zeroing duration makes resolveDuration fetch the
     * new length.
     */
    private void resetProgress() {
        duration = 0;
        titleText.setText("");
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        timeText.setText(CountFormatter.formatDuration(0));
        durationText.setText(CountFormatter.formatDuration(0));
    }

    /**
     * Clears any pending hide first, so an old 4 s timer cannot switch away from the state set
     * now. The loading layer shows only for PREPARING. The control layer shows for PAUSED,
     * BUFFERING and SHARE. The end page shows for COMPLETED and ERROR.
     */
    final void setState(int newState) {
        hideHandler.removeCallbacksAndMessages(null);
        showLoading(newState == STATE_PREPARING);
        controlLayout.setVisibility(
                newState == STATE_PAUSED || newState == STATE_BUFFERING || newState == STATE_SHARE ? View.VISIBLE : View.GONE);
        endPageLayout.setVisibility(newState == STATE_COMPLETED || newState == STATE_ERROR ? View.VISIBLE : View.GONE);

        switch (newState) {
            case STATE_IDLE:
                hideControls();
                break;
            case STATE_PAUSED:
            case STATE_BUFFERING:
            case STATE_SHARE:
                // Exactly one part of the control layer is shown: buttons for PAUSED, the
                // buffering tip for BUFFERING, and share buttons for SHARE.
                buttonsLayout.setVisibility(newState == STATE_PAUSED ? View.VISIBLE : View.GONE);
                bufferingTips.setVisibility(newState == STATE_BUFFERING ? View.VISIBLE : View.GONE);
                sharesLayout.setVisibility(newState == STATE_SHARE ? View.VISIBLE : View.GONE);
                break;
            case STATE_PLAYING:
                // Hiding the controls also resumes progress updates that were held by a seek.
                seekPending = false;
                break;
            case STATE_COMPLETED:
                showCompleted();
                break;
            case STATE_ERROR:
                // Error and completion share the end page. This swaps its retry button and end
                // buttons, and showCompleted does the reverse.
                retryButton.setVisibility(View.VISIBLE);
                endButtonLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Set last, so the switch above still sees the previous state in currentState.
        currentState = newState;
    }

    /**
     * The layers were already hidden by setState, so only the loading animation remains to stop.
     */
    private void hideControls() {
        toggleLoadingAnimation(false);
    }

    private void showCompleted() {
        retryButton.setVisibility(View.GONE);
        endButtonLayout.setVisibility(View.VISIBLE);
        // The share prompt appears only while PlaybackController has a current item.
        if (PlaybackController.getInstance().getCurrentItem() != null) {
            tipsShareTo.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            tipsShareTo.setText(randomShareTip());
        }
    }

    private void showLoading(boolean shouldShow) {
        loadingLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (shouldShow) {
            String title = PlaybackController.getInstance().getCurrentTitle();
            // Falls back to the bare loading text when there is no title. Otherwise the loading
            // text is appended after two spaces.
            loadingTitle.setText(StringUtil.isEmpty(title) ? "正在努力加载" : title + "  正在努力加载");
            titleText.setText(title);
            // Restarts the handler-driven sweep from the bottom, where ProgressHandler sets its
            // direction to upward.
            loadingProgress = 0;
            toggleLoadingAnimation(true);
        } else {
            toggleLoadingAnimation(false);
        }
    }

    @SuppressLint("NewApi")
    private void toggleLoadingAnimation(boolean start) {
        if (start) {
            if (Build.VERSION.SDK_INT >= 11) {
                if (animator == null) {
                    animator = ValueAnimator.ofInt(10, 90);
                    animator.setTarget(loadingSeekBar);
                    animator.setDuration(3000);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.addUpdateListener(new LoadingAnimatorListener(this));
                }
                // Skips start while running, so repeated PREPARING states don't restart the sweep.
                if (!animator.isRunning()) {
                    animator.start();
                }
            } else {
                progressHandler.sendEmptyMessage(0);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                if (animator != null) {
                    animator.cancel();
                }
            } else {
                progressHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Created on first use by toggleLoadingAnimation and kept for the controller's life.
     */
    ValueAnimator animator;

    final void scheduleHide() {
        // Any earlier timer is dropped, so the hide always comes 4000 ms after the latest call.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.sendEmptyMessageDelayed(0, 4000);
    }

    @Override
    public void onClick(View v) {
        // Taps on main_layout cycle the controls and are ignored while preparing. Hidden controls
        // become shown with a hide timer. Shown controls become hidden. From the share panel, a
        // tap also toggles playback, which the share button paused.
        switch (v.getId()) {
            case R.id.main_layout:
                if (currentState != STATE_PREPARING) {
                    if (currentState == STATE_PAUSED) {
                        setState(STATE_PLAYING);
                    } else if (currentState == STATE_SHARE) {
                        playerControl.togglePlayPause();
                        setState(STATE_PLAYING);
                    } else if (currentState == STATE_PLAYING) {
                        setState(STATE_PAUSED);
                        scheduleHide();
                    }
                }
                break;
            case R.id.btn_weixin_b:
            case R.id.btn_weixin:
                share(c_2.WEIXIN);
                // The label is "WX_END" for btn_weixin and "WX" for btn_weixin_b. The other two
                // platforms follow the same pattern.
                SdkManager.Ins_Analytics.onEvent("event_share", shareTextFor(c_2.WEIXIN, v.getId() == R.id.btn_weixin));
                break;
            case R.id.btn_weixin_zone_b:
            case R.id.btn_weixin_zone:
                share(c_2.WEIXIN_CIRCLE);
                SdkManager.Ins_Analytics.onEvent("event_share", shareTextFor(c_2.WEIXIN_CIRCLE, v.getId() == R.id.btn_weixin_zone));
                break;
            case R.id.btn_qq_b:
            case R.id.btn_qq:
                share(c_2.QQ);
                SdkManager.Ins_Analytics.onEvent("event_share", shareTextFor(c_2.QQ, v.getId() == R.id.btn_qq));
                break;
            case R.id.btn_back:
                playerControl.exitPlayer();
                break;
            case R.id.btn_share:
                // Playback is paused before the share panel opens, and a tap on main_layout
                // toggles it back.
                if (playerControl.isPlaying()) {
                    playerControl.togglePlayPause();
                }
                setState(STATE_SHARE);
                break;
            case R.id.btn_pre:
                playerControl.playPrevious();
                break;
            case R.id.btn_play_pause:
                // The icon is chosen from isPlaying before the toggle below runs. A playing video
                // gets the play icon and controls with no hide timer. A paused one gets the pause
                // icon and a hide timer.
                if (playerControl.isPlaying()) {
                    playPauseButton.setStatusImage("mv_play", activity);
                    setState(STATE_PAUSED);
                } else {
                    playPauseButton.setStatusImage("mv_pause", activity);
                    scheduleHide();
                }
                playerControl.togglePlayPause();
                break;
            case R.id.btn_next:
            case R.id.btn_end_next:
                playerControl.playNext();
                break;
            case R.id.btn_retryplay:
                playerControl.retry();
                break;
            case R.id.btn_replay:
                playerControl.replay();
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" for any c_2 value other than the three handled.
     */
    private String shareTextFor(c_2 plat, boolean fromButton) {
        String text = "";
        switch (plat) {
            case WEIXIN:
                text = fromButton ? "WX_END" : "WX";
                break;
            case WEIXIN_CIRCLE:
                text = fromButton ? "CIRCLE_END" : "CIRCLE";
                break;
            case QQ:
                text = fromButton ? "QQ_END" : "QQ";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Does nothing when there is no current video. Videos from VideoSource.Duoduo are linked by
     * id, all others by videoId.
     */
    public void share(c_2 plat) {
        // Does nothing when there is no current item. Otherwise the share is logged before the
        // share sheet opens, and the message body is the fixed text followed by the link.
        DownloadItem cur = PlaybackController.getInstance().getCurrentItem();
        if (cur != null) {
            DownloadStats.logShare(cur.id);
            String title = "分享视频   “" + cur.title + "”  来自  @天天广场舞 ，快来看看吧！ ";
            String shareUrl;
            if (cur.source == VideoSource.Duoduo) {
                shareUrl = "http://video-share.example/bama/share/index.htm?ddvid=" + cur.id;
            } else {
                shareUrl = "http://video-share.example/bama/share/index.htm?ykvid=" + cur.videoId;
            }
            ShareHelper.getInstance().shareTo(activity, cur.title, title + shareUrl, cur.coverUrl, shareUrl, plat);
        }
    }

    /**
     * Keeps asking playerControl on every call until it returns a positive length. The duration
     * label is refreshed each time it asks.
     */
    final int resolveDuration() {
        if (duration <= 0) {
            duration = playerControl.getDuration();
            durationText.setText(CountFormatter.formatDuration(duration));
        }
        return duration;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setDuration(int dur) {
        // Updates only the label. The cached duration used for progress is not changed.
        durationText.setText(CountFormatter.formatDuration(dur));
    }

    @Override
    public void setTime(int current, int dur) {
        timeText.setText(CountFormatter.formatDuration(current));
        setDuration(dur);
    }

    @Override
    public void onBufferPercent(int percent) {
        // Scales 0 to 100 percent onto the 0 to 1000 bar, so 45% becomes 450.
        progressSeekBar.setSecondaryProgress(percent * 10);
    }

    @Override
    public void updateProgress(int current) {
        // Skipped during a drag or an accepted seek, so the bar does not snap back to the old
        // position.
        if (!seekPending && !userSeeking) {
            int dur = resolveDuration();
            if (dur != 0) {
                // Example: 30000 ms played of 120000 ms gives 1000 × 30000 / 120000 = 250.
                progressSeekBar.setProgress((int) (1000.0f * current / dur));
                timeText.setText(CountFormatter.formatDuration(current));
            }
        }
    }

    @Override
    public void setState(PlayerState result) {
        switch (result) {
            case PREPARED:
            case PLAYING:
                // After buffering ends, the controls stay shown for 4 s instead of vanishing at
                // once.
                if (currentState == STATE_BUFFERING) {
                    setState(STATE_PAUSED);
                    scheduleHide();
                } else {
                    setState(STATE_PLAYING);
                }
                playPauseButton.setStatusImage("mv_pause", activity);
                seekPending = false;
                break;
            // Clears the previous video's time, title and bars before the loading layer shows.
            case PREPAREING:
                resetProgress();
                setState(STATE_PREPARING);
                break;
            case COMPLETED:
                setState(STATE_COMPLETED);
                break;
            case PAUSED:
                setState(STATE_PAUSED);
                playPauseButton.setStatusImage("mv_play", activity);
                break;
            case ERROR:
                setState(STATE_ERROR);
                break;
            case BUFFERING:
                setState(STATE_BUFFERING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayStarted() {
        // Shows the controls when playback first starts and hides them after 4 s.
        seekPending = false;
        setState(STATE_PAUSED);
        scheduleHide();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // not used by this controller
    }

    @Override
    public boolean showError(int what, int extra) {
        // Both codes are ignored, and the call always reports the error as handled.
        setState(STATE_ERROR);
        return true;
    }

    @Override
    public void onPlayerEvent(PlayerListener.PlayerEvent evt) {
        // no-op
    }

    @Override
    public void setVisible(boolean shouldShow) {
        rootView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private String randomShareTip() {
        // shareTips always holds at least the two built-in tips, so nextInt gets a positive bound.
        // The seed is the current time.
        int size = shareTips.size();
        Random rand = new Random(System.currentTimeMillis());
        int index = rand.nextInt(size);
        if (index < 0 || index >= size) {
            index = 0;
        }
        return shareTips.get(index);
    }

    @Override
    public void showIdle() {
        // Hides every layer and stops the loading animation.
        setState(STATE_IDLE);
    }

    @Override
    public void onRelease() {
    }
}
