/*
 * Delivers a new-source event to each non-null listener; the relay has already stored the item as
 * PlayController's current source and cleared its changing flag.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class SourceChangedAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final boolean playing;
	final DownloadItem source;
	SourceChangedAction(PlayerEventRelay playerEventRelay, boolean playing, DownloadItem source) {
		relay = playerEventRelay;
		this.playing = playing;
		this.source = source;
	}

	@Override
	public void apply(PlayerListener listener) {
		if (listener != null) {
			listener.onSourceChanged(playing, source);
		}
	}
}
