/*
 * Runnable that tells the owning YoukuDownloadAgent's listener an item is COMPELETED; startTask
 * runs it on a new thread for an already finished item.
 */
package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

class StateCompletedTask implements Runnable {
	final YoukuDownloadAgent owner;
	final DownloadItem item;

	StateCompletedTask(YoukuDownloadAgent owner, DownloadItem item) {
		this.owner = owner;
		this.item = item;
	}

	public void run() {
		owner.listener.onDownloadUpdate(item,
				DownloadState.COMPELETED);
	}
}
