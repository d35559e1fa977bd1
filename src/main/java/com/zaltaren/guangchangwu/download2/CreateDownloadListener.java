/*
 * Receives the outcome of one createDownload request for one item and turns its failures into
 * FAILED reports through the owning YoukuDownloadAgent.
 */
package com.zaltaren.guangchangwu.download2;

import com.youku.service.download.OnCreateDownloadListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

class CreateDownloadListener extends OnCreateDownloadListener {
	final YoukuDownloadAgent owner;
	final DownloadItem item;

	CreateDownloadListener(YoukuDownloadAgent owner, DownloadItem item) {
		this.owner = owner;
		this.item = item;
	}

	public void onfinish(boolean success) {
	}

	/**
	 * A failure of the whole request is reported with a null item because it is not tied to this
	 * item.
	 */
	public void onDownloadFailed() {
		owner.notifyState(null, DownloadState.FAILED);
	}

	public void onOneFailed() {
		// The state is set before notifying, so a listener that reads item.state already sees
		// FAILED.
		item.state = DownloadState.FAILED;
		owner.notifyState(item, DownloadState.FAILED);
	}
}
