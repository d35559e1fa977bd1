/*
 * Subscriber posted by PlayController.playWithTimer; when called it redraws the download badge
 * through TabBadgeUpdater.refresh.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.base.observer.PlayEvent;

class TabRefreshTask extends EventBus.EventSubscriber<PlayEvent>{
	final PlayController controller;
	TabRefreshTask(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void call() {
		TabBadgeUpdater.refresh(false);
	}
}
