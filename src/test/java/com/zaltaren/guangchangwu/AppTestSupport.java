package com.zaltaren.guangchangwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.ui.view.frg.DuoMvFrg;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * What the app's tests share: the content server stand-in on a free local port, the network the
 * device is on, and waiting for the main thread to catch up with background work.
 */
public class AppTestSupport {

    private static ContentServer server;
    private static int clockSteps;

    /**
     * Opens the main screen, as the launcher does, in a new run of the app. The screen record is
     * static, so what earlier tests left in it is cleared first.
     */
    public static com.zaltaren.guangchangwu.ui.view.MainActivity launchMain() {
        try {
            restartDownloads();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.zaltaren.guangchangwu.ui.view.MainActivity activity = org.robolectric.Robolectric
                .buildActivity(com.zaltaren.guangchangwu.ui.view.MainActivity.class).setup().get();
        com.zaltaren.guangchangwu.ui.util.FragmentNavigator.clearAll(activity);
        return activity;
    }

    /** Starts the content server once and points the app at it. */
    public static ContentServer server() throws Exception {
        if (server == null) {
            server = new ContentServer(0, new File(ContentServer.DATA));
        }
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Tells the device's media player that the content server's file for the video holds durationMs of video. */
    public static void media(int id, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "media/" + id),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Lets the device show the open player's video: its surface is made, as the screen does. */
    public static void showVideo(DuoMvFrg player) throws Exception {
        final ViewGroup video = (ViewGroup) player.getView().findViewById(R.id.mv_video_view);
        waitFor(() -> video.getChildCount() > 0);
        SurfaceView surface = (SurfaceView) video.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every task of the group is done, failing if two ever download at once, and
     * checks that each task's file holds the bytes the content server serves for its video.
     */
    public static void downloaded(final int groupId) throws Exception {
        waitFor(() -> {
            int done = 0;
            int downloading = 0;
            for (DownloadItem task : AppConfig.getInstance().getTasks(groupId)) {
                done += task.state == DownloadState.COMPELETED ? 1 : 0;
                downloading += task.state == DownloadState.DOWNLODING ? 1 : 0;
            }
            assertTrue("one transfer at a time", downloading <= 1);
            return done == AppConfig.getInstance().getTasks(groupId).size();
        });
        for (DownloadItem task : AppConfig.getInstance().getTasks(groupId)) {
            byte[] served = read(server.getBaseUrl() + "media/" + task.id);
            assertArrayEquals(served, Files.readAllBytes(new File(AppConfig.getInstance().getLocalUri(task.id).getPath()).toPath()));
        }
    }

    /** What the content server answers at url. */
    public static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Lets the drawers slide until they rest. */
    public static void slide(android.support.v4.widget.DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Puts the device on a connected network of the given type, or on none (-1). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Sets an online parameter, as the analytics service would hand it out. */
    public static void onlineParam(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.ONLINE_CONFIG, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** The shown view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with that text under root. */
    public static void click(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock on past every earlier tap, so that a throttled control takes this test's
     * taps too (the clock starts over in each test, the throttle's memory does not).
     */
    public static void passThrottles() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++clockSteps));
    }

    /**
     * Starts the download manager and its store afresh, as a new run of the app does: what it
     * knows then comes from the database alone.
     */
    public static void restartDownloads() throws Exception {
        setStatic(Class.forName("com.zaltaren.guangchangwu.download.DownloadManager2"), "instance", null);
        ((java.util.Set<?>) getStatic(Class.forName("com.zaltaren.guangchangwu.download.DownloadManager2"), "runningIds")).clear();
        Class<?> dao = Class.forName("com.zaltaren.guangchangwu.download.db.DownloadDao");
        setStatic(dao, "instance", null);
        setStatic(dao, "dbHelper", null);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
