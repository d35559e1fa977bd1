/*
 * Gives every DownloadListener callback an empty body, plus an extra onTaskRemoved. A screen
 * overrides only what it needs and registers under OBSERVER_DOWNLOAD to receive what
 * DownloadListenerImpl posts there.
 */
package com.zaltaren.guangchangwu.core.observer;

import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * A DownloadListener that ignores every event, for screens that want only some of them.
 */
public abstract class BadgeListener implements DownloadListener {

    /**
     * DownloadListenerImpl handles the three onDownloadUpdate reports itself and does not post
     * them to observers.
     */
    @Override
    public void onDownloadUpdate(DownloadItem item, DownloadState state) {
    }

    @Override
    public void onDownloadUpdate(DownloadItem item, int progress) {
    }

    @Override
    public void onDownloadUpdate(DownloadItem item, long size) {
    }

    @Override
    public void onGroupListChanged(int groupId) {
    }

    @Override
    public void onGroupChanged(int groupId) {
    }

    @Override
    public void onTaskStateChanged(DownloadItem task, DownloadState state) {
    }

    @Override
    public void onTaskProgress(DownloadItem task, int progress) {
    }

    @Override
    public void onProgressChanged(int groupId, int progress) {
    }

    @Override
    public void onTaskSizeChanged(DownloadItem task, long size) {
    }

    @Override
    public void onCountChanged(int total, int unfinished) {
    }

    /**
     * This is not a DownloadListener method, so it runs only when code calls it on a BadgeListener
     * directly.
     */
    public void onTaskRemoved(int taskId) {
    }
}
