package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

/**
 * An EventBus task that reports FAILED for item. The item may be null when the failure is not tied
 * to one item.
 */
class FailedStateTask extends EventBus.BackgroundTask {

	final YoukuDownloadAgent owner;
	final DownloadItem item;

	FailedStateTask(YoukuDownloadAgent owner, DownloadItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void execute() {
		owner.listener.onDownloadUpdate(item, DownloadState.FAILED);
	}
}
