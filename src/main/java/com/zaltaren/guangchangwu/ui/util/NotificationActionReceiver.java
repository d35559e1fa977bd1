/*
 * Receives the broadcasts sent by the player notification's buttons and forwards play/pause and
 * next to NotificationHelper; other actions, including the previous-track one, are ignored.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationActionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (action.equals(NotificationHelper.PLAY_PAUSE_ACTION)) {
			NotificationHelper.onPlayPause();
		} else if (action.equals(NotificationHelper.NEXT_ACTION)) {
			NotificationHelper.onNext();
		}
	}
}
