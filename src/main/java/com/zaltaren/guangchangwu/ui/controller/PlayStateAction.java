/*
 * Delivers a loading-state change to each non-null listener by calling onLoadingChanged with the
 * flag the relay received.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class PlayStateAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final boolean playing;
	PlayStateAction(PlayerEventRelay playerEventRelay, boolean playing) {
		relay = playerEventRelay;
		this.playing = playing;
	}

	@Override
	public void apply(PlayerListener listener) {
		if (listener != null) {
			listener.onLoadingChanged(playing);
		}
	}
}
