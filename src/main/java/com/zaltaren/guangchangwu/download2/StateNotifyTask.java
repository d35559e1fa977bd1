/*
 * Runnable that gives the DuoDownloadAgent's listener the current state of a DownloadTask for an
 * item. startTask runs it on a new thread for completed items. The state is read when it runs.
 */
package com.zaltaren.guangchangwu.download2;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadTask;

class StateNotifyTask implements Runnable {
	final DuoDownloadAgent agent;
	final DownloadItem item;
	final DownloadTask task;

	StateNotifyTask(DuoDownloadAgent agent, DownloadItem item,
			DownloadTask task) {
		this.agent = agent;
		this.item = item;
		this.task = task;
	}

	public void run() {
		agent.listener.onDownloadUpdate(item, task.getState());
	}
}
