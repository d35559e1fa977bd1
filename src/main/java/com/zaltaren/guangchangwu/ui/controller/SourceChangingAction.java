/*
 * Delivers a pending source switch to each non-null listener through onSourceChanging; unlike the
 * changed event, the relay stores nothing on PlayController first.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class SourceChangingAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final boolean playing;
	final DownloadItem source;
	SourceChangingAction(PlayerEventRelay playerEventRelay, boolean isPlaying, DownloadItem source) {
		relay = playerEventRelay;
		this.playing = isPlaying;
		this.source = source;
	}

	@Override
	public void apply(PlayerListener listener) {
		if (listener != null) {
			listener.onSourceChanging(playing, source);
		}
	}
}
