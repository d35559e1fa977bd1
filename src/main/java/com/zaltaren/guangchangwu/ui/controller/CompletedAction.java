/*
 * Forwards a completion event to each listener visited by PlayController.forEachListener.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class CompletedAction implements PlayController.EntryAction {
	final PlayerEventRelay relay;
	CompletedAction(PlayerEventRelay playerEventRelay) {
		relay = playerEventRelay;
	}

	@Override
	public void apply(PlayerListener listener) {
		// A null slot in the listener list is passed over rather than called.
		if (listener != null) {
			listener.onCompleted();
		}
	}
}
