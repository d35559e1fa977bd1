/*
 * Calls onDurationChanged on one listener, reading the play flag and duration from the
 * PlayerEventRunnable it was built with.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class PositionChangeAction implements PlayController.EntryAction {
	final PlayerEventRunnable runnable;
	PositionChangeAction(PlayerEventRunnable playerEventRunnable) {
		runnable = playerEventRunnable;
	}

	@Override
	public void apply(PlayerListener listener) {
		listener.onDurationChanged(runnable.playing, runnable.duration);
	}
}
