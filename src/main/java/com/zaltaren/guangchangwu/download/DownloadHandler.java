/*
 * Declares the per-source download backend that DownloadManager2 drives with DownloadItem objects:
 * starting, pausing, resuming, retrying and cancelling transfers, adding or removing tasks, and
 * checking whether a task's file is ready.
 */
package com.zaltaren.guangchangwu.download;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.List;

public interface DownloadHandler
{
  public abstract void resumeTask(DownloadItem item);

  public abstract void pauseTask(DownloadItem item);

  public abstract void startTask(DownloadItem item);

  public abstract void cancelTask(DownloadItem item);

  public abstract void cancelAll();

  public abstract void retryTask(DownloadItem item);

  public abstract void addTasks(List<DownloadItem> items);

  public abstract void removeTask(DownloadItem item);

  public abstract void deleteTask(DownloadItem item);

  public abstract boolean hasTask(DownloadItem item);

  public abstract boolean isFileReady(DownloadItem item);
}
