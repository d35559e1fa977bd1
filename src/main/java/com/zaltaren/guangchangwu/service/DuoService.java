/*
 * A started service whose only work is a receiver, registered in onCreate and removed in
 * onDestroy. While the service lives, the pause, stop and seek broadcasts go to whichever player
 * PlaybackController reports as open. The static running field lets shutdown stop the instance
 * from anywhere without binding to it.
 */
package com.zaltaren.guangchangwu.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.util.NotificationHelper;

/**
 * The app's background service. While it runs it takes PlayController's pause, stop and seek
 * broadcasts to the open player.
 */
public class DuoService extends Service {

    public static final String ACTION_PAUSE = "duoduo.child.story.pause";
    public static final String ACTION_STOP = "duoduo.child.story.stop";
    public static final String ACTION_SEEK = "duoduo.child.story.seek";

    /**
     * Set in onCreate and cleared in onDestroy; null means there is no instance to stop.
     */
    private static DuoService running;

    private final BroadcastReceiver commands = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerControl player = PlaybackController.getInstance().getPlayer();
            // With no open player, every command is dropped.
            if (player == null) {
                return;
            }
            if (ACTION_PAUSE.equals(intent.getAction())) {
                // The pause action toggles play and pause, so a second pause broadcast resumes
                // playback.
                player.togglePlayPause();
            } else if (ACTION_STOP.equals(intent.getAction())) {
                player.exitPlayer();
            } else if (ACTION_SEEK.equals(intent.getAction())) {
                // A seek without a pos extra goes to 0, the start.
                player.seekTo(intent.getIntExtra("pos", 0));
            }
        }
    };

    /** Stops the service, if it runs, and takes down the now-playing notification. */
    public static void shutdown() {
        // The notification is cancelled even when the service is not running.
        NotificationHelper.cancelNotifications(App.getContext());
        if (running != null) {
            running.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        IntentFilter filter = new IntentFilter(ACTION_PAUSE);
        filter.addAction(ACTION_STOP);
        filter.addAction(ACTION_SEEK);
        registerReceiver(commands, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy to match the registration in onCreate, so the receiver does
        // not outlive the service.
        unregisterReceiver(commands);
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }
}
