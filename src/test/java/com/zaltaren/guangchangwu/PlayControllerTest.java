/*
 * Drives playback through the shared PlaybackController and PlayController singletons and checks
 * that the notification, broadcasts, the headset key and registered listeners all reach the same
 * DuoMvFrg player. setUp starts the local content server on Wi-Fi, opens MainActivity, registers
 * two 180000 ms media items (ids 1002 and 1003) and starts the first. Each command is followed by
 * idling the main looper, because the work it starts is posted there. AppTestSupport.showVideo,
 * followed by three simulated seconds, brings a newly loaded video to the playing state. Only
 * after that do pause and play toggles have a definite state to flip.
 */
package com.zaltaren.guangchangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zaltaren.guangchangwu.media.SleepEventListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.receiver.MediaBtnReceiver;
import com.zaltaren.guangchangwu.service.DuoService;
import com.zaltaren.guangchangwu.ui.controller.HomeDrawerController;
import com.zaltaren.guangchangwu.ui.controller.PlayController;
import com.zaltaren.guangchangwu.ui.util.NotificationHelper;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DuoMvFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayControllerTest {

    private MainActivity activity;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<DownloadItem> videos = new ArrayList<DownloadItem>();
        // The title's part number is id minus 1000, so 1002 and 1003 become parts 2 and 3, which
        // the notification test checks.
        for (int id = 1002; id <= 1003; id++) {
            videos.add(new DownloadItem(id, "最炫民族风 第" + (id - 1000) + "段"));
            AppTestSupport.media(id, 180000);
        }
        // Index 0 starts the list at 1002; the tests' next steps expect 1003 to follow.
        PlaybackController.getInstance().play(null, videos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        showVideo();
    }

    /**
     * The player lives in app_child_layout; after stopPlayback the same lookup returns null.
     */
    private DuoMvFrg player() {
        return (DuoMvFrg) activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    /**
     * The three simulated seconds give the freshly loaded video time to report that it is playing.
     */
    private void showVideo() throws Exception {
        AppTestSupport.showVideo(player());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theNowPlayingNotificationNamesTheVideoAndItsButtonsControlIt() throws Exception {
        assertEquals(1, shadowOf(notifications).size());
        // The notification's RemoteViews are inflated against the activity so the shown title can
        // be read like an ordinary view.
        TextView title = (TextView) NotificationHelper.noti.contentView.apply(activity, null).findViewById(R.id.notify_artist);
        assertEquals("最炫民族风 第2段", title.getText().toString());
        // The same broadcast is sent twice to show that it toggles, first to paused and then back
        // to playing.
        activity.sendBroadcast(new Intent("Oldboy_Duoduo_PlayPauseBtn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().isPlaying());
        activity.sendBroadcast(new Intent("Oldboy_Duoduo_PlayPauseBtn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        activity.sendBroadcast(new Intent("Oldboy_Duoduo_NextBtn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1003, PlaybackController.getInstance().getCurrentItem().id);
        // The next video must load and play before the toggle below, or it would have nothing
        // playing to pause.
        showVideo();
        activity.sendBroadcast(new Intent("Oldboy_Duoduo_PlayPauseBtn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().isPlaying());
        // Exiting removes the now-playing notification even while a video is paused.
        HomeDrawerController.exitApp();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theHeadsetButtonTogglesPlayUntilTheAppExits() {
        // Only a key-down event is sent; each press flips the play state once.
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        activity.sendOrderedBroadcast(press, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().isPlaying());
        activity.sendOrderedBroadcast(press, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        HomeDrawerController.exitApp();
        // After exit the media button receiver is switched off, so later headset presses no longer
        // reach the app.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MediaBtnReceiver.class)));
    }

    @Test
    public void aListenerAddedDuringPlayHearsThePlayStateAndBufferAndSeekToMovesTheVideo() {
        // Slot 0 holds the play state (1 playing, -1 paused, 0 not heard), slot 1 the buffer
        // position, starting at -1 so any callback shows up, and slot 2 the play position.
        final long[] heard = {0, -1, 0};
        PlayController.getInstance().addListener(new SleepEventListener() {
            @Override
            public void onBufferChanged(boolean isPlaying, long bufferPosition) {
                heard[1] = bufferPosition;
            }

            @Override
            public void onPlayPositionChanged(boolean isPlaying, long pos) {
                heard[2] = pos;
            }

            @Override
            public void onStatusChanged(DownloadItem item, long duration, long total, long pos, long buff,
                                        boolean isPlaying, boolean isActive) {
                // Only reports with isActive false count as the play state here.
                if (!isActive) {
                    heard[0] = isPlaying ? 1 : -1;
                }
            }
        });
        // No looper runs between addListener and this check, so the listener must hear the current
        // playing state during registration.
        assertEquals(1, heard[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(heard[1] >= 0);
        PlayController.getInstance().seekTo(90000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two simulated seconds after seeking to 90000 ms, the reported position has reached at
        // least that point.
        assertTrue(heard[2] >= 90000);
    }

    @Test
    public void playControllerCommandsReachThePlayerAndItsListenersHearThePlayer() throws Exception {
        // Creates DuoService before its ACTION_SEEK action is broadcast further down.
        Robolectric.buildService(DuoService.class).create();
        // Slots hold total length, play position, playing flag (1 or 0) and duration, in that
        // order.
        final long[] heard = new long[4];
        final DownloadItem[] source = new DownloadItem[1];
        PlayController.getInstance().addListener(new SleepEventListener() {
            @Override
            public void onSourceChanged(boolean isPlaying, DownloadItem item) {
                source[0] = item;
            }

            @Override
            public void onTotalLengthChanged(boolean isPlaying, long totalLength) {
                heard[0] = totalLength;
            }

            @Override
            public void onPlayPositionChanged(boolean isPlaying, long pos) {
                heard[1] = pos;
            }

            @Override
            public void onStatusChanged(DownloadItem item, long duration, long total, long pos, long buff,
                                        boolean isPlaying, boolean isActive) {
                heard[2] = isPlaying ? 1 : 0;
                heard[3] = duration;
            }
        });
        // From 1002 the next item is 1003, and its registered length of 180000 ms shows up as both
        // total length and duration.
        PlaybackController.getInstance().playNext();
        shadowOf(Looper.getMainLooper()).idle();
        showVideo();
        assertEquals(1003, source[0].id);
        assertEquals(180000, heard[0]);
        assertTrue(heard[1] > 0);
        assertEquals(1, heard[2]);
        assertEquals(180000, heard[3]);

        PlayController.getInstance().pausePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().isPlaying());
        // The seek arrives as a broadcast with a "pos" extra while playback is paused; the
        // position callback still moves to 90000 or beyond.
        activity.sendBroadcast(new Intent(DuoService.ACTION_SEEK).putExtra("pos", 90000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(heard[1] >= 90000);
        PlayController.getInstance().stopPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping removes the player fragment from app_child_layout entirely.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
    }
}
