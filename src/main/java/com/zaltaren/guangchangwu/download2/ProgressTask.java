package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * An EventBus task that hands the listener the progress value captured when it was posted.
 */
class ProgressTask extends EventBus.BackgroundTask {

	final YoukuDownloadAgent owner;
	final DownloadItem item;
	final int progress;

	ProgressTask(YoukuDownloadAgent owner, DownloadItem iItem, int iProgress) {
		this.owner = owner;
		this.item = iItem;
		this.progress = iProgress;
	}

	@Override
	public void execute() {
		owner.listener.onDownloadUpdate(item, progress);
	}
}
