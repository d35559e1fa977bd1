/*
 * Carries a full status snapshot to each non-null listener through onStatusChanged: source,
 * duration, total length, position, buffer, and the playing and active flags. The relay sets
 * PlayController.active from the same snapshot before the fan-out.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class StatusUpdateAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	final DownloadItem source;
	final long duration;
	final long total;
	final long pos;
	final long buff;
	final boolean playing;
	final boolean isActive;
	StatusUpdateAction(PlayerEventRelay playerEventRelay, DownloadItem source, long duration, long total, long pos, long buff, boolean playing, boolean isActive) {
		relay = playerEventRelay;
		this.source = source;
		this.duration = duration;
		this.total = total;
		this.pos = pos;
		this.buff = buff;
		this.playing = playing;
		this.isActive = isActive;
	}

	@Override
	public void apply(PlayerListener listener) {
		if (listener != null) {
			listener.onStatusChanged(source, duration, total, pos, buff, playing, isActive);
		}
	}
}
