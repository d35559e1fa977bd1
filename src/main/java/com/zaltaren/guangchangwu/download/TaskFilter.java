/*
 * Matches items whose id equals the given item's id; enqueueTasks uses it to see whether a head is
 * already listed under its parent.
 */
package com.zaltaren.guangchangwu.download;

import com.duoduo.common.callback.ItemMatcher;
import com.zaltaren.guangchangwu.model.DownloadItem;

class TaskFilter
  implements ItemMatcher<DownloadItem>
{
  final DownloadItem task;
  final DownloadManager2 owner;

  TaskFilter(DownloadManager2 owner, DownloadItem task)
  {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public boolean match(DownloadItem item)
  {
    return item.id == this.task.id;
  }
}
