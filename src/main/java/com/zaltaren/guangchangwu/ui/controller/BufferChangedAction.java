/*
 * Captures one buffer update, the playing flag and the buffered position, so that apply can later
 * hand it to a PlayerListener.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class BufferChangedAction implements PlayController.EntryAction {
	final boolean playing;
	final long bufferPosition;
	BufferChangedAction(boolean isPlaying, long bufferPosition) {
		this.playing = isPlaying;
		this.bufferPosition = bufferPosition;
	}

	@Override
	public void apply(PlayerListener listener) {
		listener.onBufferChanged(playing, bufferPosition);
	}
}
