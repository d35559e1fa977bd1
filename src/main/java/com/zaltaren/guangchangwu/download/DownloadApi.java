/*
 * Declares the operations a download manager offers by integer task and group ids: adding tasks
 * under a group head item, starting, pausing, resuming and deleting tasks or whole groups, and
 * looking tasks up or checking their downloaded file.
 */
package com.zaltaren.guangchangwu.download;

import android.net.Uri;
import android.util.SparseArray;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.List;

public interface DownloadApi
{
  public abstract void resumeTask(int taskId);

  public abstract void pauseTask(int taskId);

  public abstract void pauseGroup(int groupId);

  public abstract void deleteGroup(int groupId);

  public abstract void startGroup(int groupId);

  /**
   * The head item names the group; the items added under it become that group's tasks.
   */
  public abstract void addTaskGroup(DownloadItem head, List<DownloadItem> items);

  public abstract void addTask(DownloadItem head, DownloadItem task);

  public abstract void destroy();

  /**
   * True only when the task id is listed in that group's own task list.
   */
  public abstract boolean containsTask(int groupId, int taskId);

  public abstract void deleteTask(int groupId, int taskId);

  public abstract List<DownloadItem> getGroupTasks(int groupId);

  public abstract DownloadItem getTask(int taskId);

  public abstract Uri getTaskUri(int taskId);

  public abstract SparseArray<DownloadItem> getTaskMap();

  public abstract boolean isCompleted(int taskId);

  public abstract boolean isDownloaded(int taskId);

}
