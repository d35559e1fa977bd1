/*
 * Passes one play-position update to a listener by calling onPlayPositionChanged with the play
 * flag and position captured when the relay received the event.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class BufferUpdateAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final boolean playing;
	final long position;
	BufferUpdateAction(PlayerEventRelay playerEventRelay, boolean isPlaying, long pos) {
		relay = playerEventRelay;
		this.playing = isPlaying;
		this.position = pos;
	}

	@Override
	public void apply(PlayerListener listener) {
		listener.onPlayPositionChanged(playing, position);
	}
}
