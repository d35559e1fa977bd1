/*
 * Delivers a total-length change through onTotalLengthChanged; the relay stores the same length on
 * PlayController before building this action.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class ProgressUpdateAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final boolean playing;
	final long totalLength;
	ProgressUpdateAction(PlayerEventRelay playerEventRelay, boolean isPlaying, long totalLength) {
		relay = playerEventRelay;
		this.playing = isPlaying;
		this.totalLength = totalLength;
	}

	@Override
	public void apply(PlayerListener listener) {
		listener.onTotalLengthChanged(playing, totalLength);
	}
}
