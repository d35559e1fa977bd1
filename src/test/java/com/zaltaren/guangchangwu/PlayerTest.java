/*
 * Exercises the full-screen DuoMvFrg player that PlaybackController opens from a list of three
 * 180000 ms videos (ids 1001 to 1003). It covers loading, the overlay controls, the end page,
 * network prompts, stream failure, sharing and the seek bar. Views are reached through overlay(),
 * which searches the current player fragment's view each time, so lookups follow the fragment. The
 * play helper starts playback and waits for the video to show; a test that must see the loading
 * state calls the steps separately. The asserted times imply that the seek bar runs 0 to 1000 over
 * the duration: 500 reads as 01:30 and 250 as 00:45.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DuoMvFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private MainActivity activity;
    private List<DownloadItem> videos;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
        videos = new ArrayList<DownloadItem>();
        for (int id = 1001; id <= 1003; id++) {
            DownloadItem video = new DownloadItem(id, "最炫民族风 第" + (id - 1000) + "段");
            // The item's own duration is set to the same 180000 ms that the media registers, so
            // the overlay can show 03:00 from either.
            video.duration = 180000;
            videos.add(video);
            AppTestSupport.media(id, 180000);
        }
    }

    private DuoMvFrg player() {
        return (DuoMvFrg) activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    /**
     * Looked up afresh on each call, because next, previous and replay can change what the player
     * shows.
     */
    private View overlay(int id) {
        return player().getView().findViewById(id);
    }

    /** Plays the list from position, as a tapped row does, and lets the device show the video. */
    private void play(int position) throws Exception {
        PlaybackController.getInstance().play(null, videos, position);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.showVideo(player());
    }

    @Test
    public void aRowOpensThePlayerWhichLoadsThenPlaysWithMovingProgress() throws Exception {
        // Playback is started by hand so the loading overlay can be checked before showVideo ends
        // it.
        PlaybackController.getInstance().play(null, videos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay(R.id.layout_loading).getVisibility());
        // The loading line is the title followed by two spaces and the loading text.
        assertEquals("最炫民族风 第1段  正在努力加载", ((TextView) overlay(R.id.tv_loading_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
        assertEquals(View.GONE, overlay(R.id.layout_loading).getVisibility());
        assertEquals("最炫民族风 第1段", ((TextView) overlay(R.id.tv_title)).getText().toString());
        // 180000 ms is 180 seconds, which shows as 03:00.
        assertEquals("03:00", ((TextView) overlay(R.id.tv_duration)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty of 180 seconds is about 166 on a 0 to 1000 bar, so passing 100 shows that the
        // progress moved.
        assertTrue(((SeekBar) overlay(R.id.mv_progress)).getProgress() > 100);
    }

    @Test
    public void theControlsPauseSeekAndStepThroughTheList() throws Exception {
        // Position 1 starts at 1002, so the first next goes to 1003 and the second wraps around.
        play(1);
        overlay(R.id.btn_play_pause).performClick();
        assertFalse(player().isPlaying());
        overlay(R.id.btn_play_pause).performClick();
        assertTrue(player().isPlaying());
        SeekBar bar = (SeekBar) overlay(R.id.mv_progress);
        bar.setProgress(500);
        // Called before the touch ends, so the seek made on stop tracking is not held back.
        AppTestSupport.passThrottles();
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bar.getProgress() >= 500);
        // 500 of 1000 is half of 180 seconds, so the time reads 01:30 or a little later.
        assertTrue(((TextView) overlay(R.id.tv_time)).getText().toString().startsWith("01:3"));
        overlay(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1003, PlaybackController.getInstance().getCurrentItem().id);
        overlay(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("past the last comes the first", 1001, PlaybackController.getInstance().getCurrentItem().id);
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
        overlay(R.id.btn_pre).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("before the first comes the last", 1003, PlaybackController.getInstance().getCurrentItem().id);
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
        // Leaving the player removes it and turns the screen back to portrait.
        overlay(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void theEndPageReplaysOrGoesOn() throws Exception {
        play(0);
        // Four simulated minutes run past the three-minute video, so the end page appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.VISIBLE, overlay(R.id.layout_endpage).getVisibility());
        assertEquals(View.VISIBLE, overlay(R.id.tips_share_to).getVisibility());
        // Clicks the replay text on the end page; after the second run-through, the next text
        // moves from 1001 to 1002.
        click(overlay(R.id.layout_endpage), "重播");
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
        assertEquals(View.GONE, overlay(R.id.layout_endpage).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        click(overlay(R.id.layout_endpage), "下一个");
        assertEquals(1002, PlaybackController.getInstance().getCurrentItem().id);
    }

    @Test
    public void onAMobileNetworkThePlayerAsksFirst() throws Exception {
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        PlaybackController.getInstance().play(null, videos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ViewGroup video = (ViewGroup) player().getView().findViewById(R.id.mv_video_view);
        // Until the user confirms, no video surface is added to mv_video_view.
        assertEquals(0, video.getChildCount());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
    }

    @Test
    public void withNoNetworkTheErrorPageComesAndThenTheAdviceToPlayDownloads() throws Exception {
        // -1 matches no connection type, so the device reports no network.
        AppTestSupport.network(-1);
        PlaybackController.getInstance().play(null, videos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay(R.id.btn_retryplay).getVisibility());
        // The loop retries up to five times and stops as soon as a dialog appears; the dialog must
        // have come by then.
        for (int i = 0; i < 5 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            overlay(R.id.btn_retryplay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedStreamShowsTheErrorPageAndRetryPlaysAgain() throws Exception {
        // 1004 has no media registered, so its stream fails.
        DownloadItem broken = new DownloadItem(1004, "最炫民族风 第4段");
        videos.add(broken);
        play(3);
        assertEquals(View.VISIBLE, overlay(R.id.layout_endpage).getVisibility());
        assertEquals(View.VISIBLE, overlay(R.id.btn_retryplay).getVisibility());
        // Registering the media before retrying lets the retry succeed.
        AppTestSupport.media(1004, 180000);
        overlay(R.id.btn_retryplay).performClick();
        AppTestSupport.showVideo(player());
        assertTrue(player().isPlaying());
    }

    @Test
    public void sharingFromTheOverlayHandsOnTheVideosLink() throws Exception {
        // Position 2 is id 1003, whose id ends the shared link.
        play(2);
        overlay(R.id.btn_share).performClick();
        click(overlay(R.id.layout_shares), "微信");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The shared text sits inside the chooser intent, under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?ddvid=1003"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingTheBarByKeyShowsTheTimeItPointsAt() throws Exception {
        play(0);
        SeekBar bar = (SeekBar) overlay(R.id.mv_progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, 100, true);
        AppTestSupport.passThrottles();
        // Tracking stops before the change to 250 is made, so the time label must also follow
        // changes made outside a touch, as from a key.
        listener.onStopTrackingTouch(bar);
        listener.onProgressChanged(bar, 250, true);
        // 250 of 1000 is a quarter of 180 seconds, which is 45 seconds.
        assertEquals("00:45", ((TextView) overlay(R.id.tv_time)).getText().toString());
    }
}
