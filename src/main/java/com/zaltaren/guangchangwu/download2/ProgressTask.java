/*
 * Carries one progress value for an item and, when the EventBus executes it, passes that value to
 * the owning YoukuDownloadAgent's listener.
 */
package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;

class ProgressTask extends EventBus.BackgroundTask {

	final YoukuDownloadAgent owner;
	final DownloadItem item;
	final int progress;

	ProgressTask(YoukuDownloadAgent owner, DownloadItem item, int progress) {
		this.owner = owner;
		this.item = item;
		// The value is captured at creation, so later changes to item.progress do not change what
		// is delivered.
		this.progress = progress;
	}

	@Override
	public void execute() {
		owner.listener.onDownloadUpdate(item, progress);
	}
}
