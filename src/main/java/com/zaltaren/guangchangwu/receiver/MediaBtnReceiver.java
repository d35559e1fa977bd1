package com.zaltaren.guangchangwu.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;

/**
 * The headset or media button: a press toggles play and pause of the open player.
 */
public class MediaBtnReceiver extends BroadcastReceiver {

    /** Switches the receiver on or off for the whole system. */
    public static void setEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MediaBtnReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        PlayerControl player = PlaybackController.getInstance().getPlayer();
        if (key != null && key.getAction() == KeyEvent.ACTION_DOWN && player != null
                && (key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK || key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            player.togglePlayPause();
        }
        // The button is handled once, here, and not again by the app's other registration.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
