/*
 * Observer that ties the download manager to the download detail screen. It forwards progress and
 * state changes of single tasks to the owner, and it forwards a change in the group's size to
 * onDownloadChanged. Size changes and removals of single tasks are ignored.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.observer.BadgeListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

class DownloadDetailCallback extends BadgeListener {
	final DownloadDetailFrg owner;
	
	DownloadDetailCallback(DownloadDetailFrg outer) {
		owner = outer;
	}

	@Override
	public void onTaskSizeChanged(DownloadItem task, long newSize) {
	}

	@Override
	public void onTaskProgress(DownloadItem task, int progress) {
		// Progress goes to the progress path. Both skip null tasks and run only once adapter is
		// set.
		if (task != null && owner.adapter != null) {
			owner.onTaskProgress(task, progress);
		}
	}

	@Override
	public void onTaskStateChanged(DownloadItem task, DownloadState newState) {
		if (task != null && owner.adapter != null) {
			// Same guard as for progress, so no state change reaches the owner before its adapter
			// exists.
			owner.onTaskStateChanged(task, newState);
		}
	}

	@Override
	public void onGroupChanged(int newSize) {
		// Unlike the task events, this one is forwarded even before the adapter is set.
		owner.onDownloadChanged(newSize);
	}

	@Override
	public void onTaskRemoved(int taskItemId) {
	}
}
