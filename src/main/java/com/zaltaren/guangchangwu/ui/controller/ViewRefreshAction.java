/*
 * Tells one listener the play flag held by its NotificationUpdateTask, which stored the same flag
 * on PlayController beforehand.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class ViewRefreshAction implements PlayController.EntryAction {
	final NotificationUpdateTask task;
	ViewRefreshAction(NotificationUpdateTask notificationUpdateTask) {
		task = notificationUpdateTask;
	}

	@Override
	public void apply(PlayerListener listener) {
		listener.onPlayStateChanged(task.isPlaying);
	}
}
