/*
 * Applies a play-state change on the UI thread. It records the flag on the controller and tells
 * each registered listener through ViewRefreshAction. It then swaps the play/pause image in the
 * shared NotificationHelper notification and posts that notification again.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.util.NotificationHelper;

class NotificationUpdateTask implements Runnable {
	final PlayController controller;
	final boolean isPlaying;
	NotificationUpdateTask(PlayController controller, boolean isPlaying) {
		this.controller = controller;
		this.isPlaying = isPlaying;
	}

	@Override
	public void run() {
		// Stores the received flag. addListener later replays this stored value.
		controller.playing = isPlaying;
		controller.forEachListener(new ViewRefreshAction(this));
		// The notification is only touched on API 14 and above; below that only the listeners are
		// told.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			NotificationManager nm = (NotificationManager) controller.activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// With no notification built yet there is nothing to post again.
			if (NotificationHelper.noti != null) {
				if (isPlaying) {
					NotificationHelper.noti.contentView.setImageViewResource(R.id.paly_pause_music, R.drawable.player_start_selector);
				} else {
					NotificationHelper.noti.contentView.setImageViewResource(R.id.paly_pause_music, R.drawable.player_pause_selector);
				}
				nm.notify(67329, NotificationHelper.noti);
			}
		}
	}
}
