/*
 * Runs on the UI thread to hand one duration change to every listener, keeping the flag and
 * duration for PositionChangeAction to read.
 */
package com.zaltaren.guangchangwu.ui.controller;

class PlayerEventRunnable implements Runnable {
	final PlayerEventRelay relay;
	final boolean playing;
	final long duration;
	PlayerEventRunnable(PlayerEventRelay playerEventRelay, boolean playing, long duration) {
		relay = playerEventRelay;
		this.playing = playing;
		this.duration = duration;
	}
	@Override
	public void run() {
		relay.controller.forEachListener(new PositionChangeAction(this));
	}
}
