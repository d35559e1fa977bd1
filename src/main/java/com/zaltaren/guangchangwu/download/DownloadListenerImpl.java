/*
 * Takes the agents' progress, size and state reports, writes the reported value into the item and
 * persists the whole item through DownloadDao. State reports then go to manager.onStateChanged.
 * Screen events are wrapped in EventSubscribers and posted, so each OBSERVER_DOWNLOAD observer
 * registered when the post runs is called on the main thread, whatever thread the report came
 * from.
 */
package com.zaltaren.guangchangwu.download;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.download.db.DownloadDao;
import com.zaltaren.guangchangwu.download.db.DownloadDbHelper;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * The manager's listener: takes the agents' reports (stores them and lets the manager act on a
 * state change) and passes every event on to the screens registered under OBSERVER_DOWNLOAD.
 */
class DownloadListenerImpl implements DownloadListener {
    final DownloadManager2 manager;

    DownloadListenerImpl(DownloadManager2 manager) {
        this.manager = manager;
    }

    /**
     * store skips null and writes the whole item, not just the changed field, to TABLE_DLOAD.
     */
    private static void store(DownloadItem item) {
        if (item != null) {
            DownloadDao.getInstance().updateItem(DownloadDbHelper.TABLE_DLOAD, item);
        }
    }

    /**
     * Posting instead of sending takes the observer list when the task runs, so an observer
     * registered in between is also called.
     */
    private static void post(EventBus.EventSubscriber<DownloadListener> subscriber) {
        EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD, subscriber);
    }

    @Override
    public void onDownloadUpdate(DownloadItem item, DownloadState state) {
        // A null item is not stored, but it is still passed to the manager.
        if (item != null) {
            item.state = state;
            store(item);
        }
        manager.onStateChanged(item, state);
    }

    @Override
    public void onDownloadUpdate(final DownloadItem item, final int progress) {
        // The item must not be null here, because its field is written before anything else.
        item.progress = progress;
        store(item);
        // One report gives two events with the same value. Progress 40 for a task whose parentId
        // is 7 posts onTaskProgress(task, 40) and onProgressChanged(7, 40).
        onTaskProgress(item, progress);
        onProgressChanged(item.parentId, progress);
    }

    @Override
    public void onDownloadUpdate(DownloadItem item, long size) {
        // Stored in fileLength, the same field the parser fills from "size".
        item.fileLength = size;
        store(item);
        onTaskSizeChanged(item, size);
    }

    @Override
    public void onGroupListChanged(final int groupId) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                // Each observer gets both calls in turn before the next observer is called.
                observer.onGroupListChanged(groupId);
                // A group that comes or goes changes the download tab's list.
                observer.onGroupChanged(groupId);
            }
        });
    }

    @Override
    public void onGroupChanged(final int groupId) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                observer.onGroupChanged(groupId);
            }
        });
    }

    @Override
    public void onTaskStateChanged(DownloadItem task, DownloadState state) {
        post(new StateChangedObserver(manager, task, state));
    }

    @Override
    public void onTaskProgress(final DownloadItem task, final int progress) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                // progress is captured at report time, while task is the shared object, whose
                // fields may have changed by the time this runs.
                observer.onTaskProgress(task, progress);
            }
        });
    }

    @Override
    public void onProgressChanged(final int groupId, final int progress) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                observer.onProgressChanged(groupId, progress);
            }
        });
    }

    @Override
    public void onTaskSizeChanged(final DownloadItem task, final long size) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                observer.onTaskSizeChanged(task, size);
            }
        });
    }

    @Override
    public void onCountChanged(final int total, final int unfinished) {
        post(new EventBus.EventSubscriber<DownloadListener>() {
            @Override
            public void call() {
                observer.onCountChanged(total, unfinished);
            }
        });
    }
}
