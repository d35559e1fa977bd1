/*
 * Plays lists of Youku items through the PlaybackController singleton and checks the
 * YoukuPlayerActivity that MainActivity is asked to start. play() starts an item of the list that
 * setUp builds; open() takes the next started intent, builds that screen under Robolectric and
 * waits until it plays. The tests check the title, the length, the full-screen window and head
 * skipping. They also check the buttons that pause, seek, step through the list with wrap-around
 * and leave, the end page's replay, and the retries before the error page. Timed work runs by
 * moving the main looper's clock with idleFor, not by waiting.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.player.goplay.Profile;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.thirdparty.youku.YoukuPlayerActivity;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoukuPlayerTest {

    private MainActivity main;
    private List<DownloadItem> videos;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        main = AppTestSupport.launchMain();
        videos = new ArrayList<DownloadItem>();
        for (int id : new int[]{1001, 1008}) {
            // The title's number is id - 1000, so 1001 gives 第1段 and 1008 gives 第8段, the titles
            // the tests check.
            DownloadItem video = new DownloadItem(id, "最炫民族风 第" + (id - 1000) + "段");
            video.source = VideoSource.Youku;
            video.videoId = "XMT0" + id;
            videos.add(video);
            AppTestSupport.media(id, 181000);
        }
    }

    /** Plays the list from position and opens the Youku player screen that play starts. */
    private YoukuPlayerActivity play(int position) throws Exception {
        PlaybackController.getInstance().play(null, videos, position);
        return open();
    }

    private YoukuPlayerActivity open() throws Exception {
        // Each call takes one started intent, so every press that opens a screen needs its own
        // open(). The test expects intents started by the player screens to be found here through
        // main as well.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YoukuPlayerActivity.class.getName(), started.getComponent().getClassName());
        final YoukuPlayerActivity player = Robolectric.buildActivity(YoukuPlayerActivity.class, started).setup().get();
        // A stream that never plays cannot get past this wait, so the failing-stream test builds
        // its screen without open().
        AppTestSupport.waitFor(() -> player.isPlaying());
        return player;
    }

    private static String text(YoukuPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void aYoukuVideoPlaysWithItsTitleLengthAndProgressSkippingItsHead() throws Exception {
        Profile.skipHeadAndTail = true;
        YoukuPlayerActivity player = play(0);
        assertEquals("最炫民族风 第1段", text(player, R.id.tv_title));
        // 181000 ms is 181 seconds, three minutes and one, shown as 03:01.
        assertEquals("03:01", text(player, R.id.tv_duration));
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(player.getActionBar());
        // Two seconds of main-looper time let the player's delayed work run before the progress is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the opening titles are skipped", ((SeekBar) player.findViewById(R.id.mv_progress)).getProgress() >= 110);
        assertTrue(MobclickAgent.events.contains("play_online:1001"));
    }

    @Test
    public void theControlsPauseSeekStepAndLeave() throws Exception {
        Profile.skipHeadAndTail = false;
        YoukuPlayerActivity player = play(0);
        player.findViewById(R.id.btn_play_pause).performClick();
        assertFalse(player.isPlaying());
        player.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(player.isPlaying());
        assertTrue(player.seekTo(90000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SeekBar) player.findViewById(R.id.mv_progress)).getProgress() >= 495);
        // Next finishes this screen and starts one for the following item, which open() picks up
        // below.
        player.findViewById(R.id.btn_next).performClick();
        assertTrue(player.isFinishing());
        YoukuPlayerActivity next = open();
        assertEquals("最炫民族风 第8段", text(next, R.id.tv_title));
        assertTrue("each video sends its own play statistics", MobclickAgent.events.contains("play_online:1008"));
        // From the last of the two items, next wraps to index 0, and previous from index 0 wraps
        // back to index 1.
        next.findViewById(R.id.btn_next).performClick();
        YoukuPlayerActivity first = open();
        assertEquals("past the last comes the first", "最炫民族风 第1段", text(first, R.id.tv_title));
        first.findViewById(R.id.btn_pre).performClick();
        YoukuPlayerActivity last = open();
        assertEquals("before the first comes the last", "最炫民族风 第8段", text(last, R.id.tv_title));
        last.findViewById(R.id.btn_back).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void theEndPageReplays() throws Exception {
        Profile.skipHeadAndTail = false;
        YoukuPlayerActivity player = play(1);
        // Four minutes are past the 03:01 length, so the video has ended and the end page is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_endpage).getVisibility());
        click(player.findViewById(R.id.layout_endpage), "重播");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aStreamThatKeepsFailingIsRetriedTwiceThenShowsTheErrorPage() throws Exception {
        final int[] players = new int[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players[0]++;
            }
        });
        // setUp gave media only to ids 1001 and 1008, so this item's stream is expected to fail
        // until media is given for 1015 just before the retry.
        DownloadItem broken = new DownloadItem(1015, "荷塘月色 第3段");
        broken.source = VideoSource.Youku;
        broken.videoId = "XMT01015";
        videos.add(broken);
        // Position 2 is the item just appended after setUp's two.
        PlaybackController.getInstance().play(null, videos, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Built directly instead of through open(), whose wait for playing could not pass for this
        // stream.
        final YoukuPlayerActivity player = Robolectric.buildActivity(YoukuPlayerActivity.class, started).setup().get();
        AppTestSupport.waitFor(() -> player.findViewById(R.id.layout_endpage).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.btn_retryplay).getVisibility() == View.VISIBLE);
        // One more second checks that no further retry hides the error page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the error page stays", View.VISIBLE, player.findViewById(R.id.layout_endpage).getVisibility());
        // Three players: the first attempt and two retries, counted by the create listener.
        assertEquals(3, players[0]);
        AppTestSupport.media(1015, 181000);
        player.findViewById(R.id.btn_retryplay).performClick();
        AppTestSupport.waitFor(() -> player.isPlaying());
    }
}
