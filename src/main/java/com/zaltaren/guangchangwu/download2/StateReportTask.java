package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

/**
 * An EventBus task that reports a state (most often FAILED) for item. The item may be null when the
 * report is not tied to one item.
 */
class StateReportTask extends EventBus.BackgroundTask {

	final YoukuDownloadAgent owner;
	final DownloadItem item;
	final DownloadState state;

	StateReportTask(YoukuDownloadAgent owner, DownloadItem item, DownloadState state) {
		this.owner = owner;
		this.item = item;
		this.state = state;
	}

	@Override
	public void execute() {
		owner.listener.onDownloadUpdate(item, state);
	}
}
