package com.zaltaren.guangchangwu.core.listener;

import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Download events. The agents report a task's state, progress and size to the manager through
 * onDownloadUpdate; the manager tells the screens registered under OBSERVER_DOWNLOAD the rest.
 */
public interface DownloadListener {

    void onDownloadUpdate(DownloadItem item, DownloadState state);

    void onDownloadUpdate(DownloadItem item, int progress);

    void onDownloadUpdate(DownloadItem item, long size);

    /** A group was added or removed under its parent. */
    void onGroupListChanged(int groupId);

    /** The tasks of a group changed state (-100: of every group). */
    void onGroupChanged(int groupId);

    void onTaskStateChanged(DownloadItem task, DownloadState state);

    void onTaskProgress(DownloadItem task, int progress);

    void onProgressChanged(int groupId, int progress);

    void onTaskSizeChanged(DownloadItem task, long size);

    /** How many tasks there are, and how many are not finished. */
    void onCountChanged(int total, int unfinished);
}
