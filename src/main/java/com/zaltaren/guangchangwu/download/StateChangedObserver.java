package com.zaltaren.guangchangwu.download;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Tells each download observer that a task changed state.
 */
class StateChangedObserver extends EventBus.EventSubscriber<DownloadListener> {
    final DownloadManager2 manager;
    final DownloadItem item;
    final DownloadState state;

    StateChangedObserver(DownloadManager2 manager, DownloadItem item, DownloadState state) {
        this.manager = manager;
        this.item = item;
        this.state = state;
    }

    @Override
    public void call() {
        observer.onTaskStateChanged(item, state);
        // A finished or deleted task changes its group's counts.
        if (state == DownloadState.COMPELETED || state == DownloadState.DELET) {
            observer.onGroupChanged(item.parentId);
        }
    }
}
