/*
 * Matches items by a plain task id; deleteTask uses it with CollectionUtils.removeIf to drop that
 * id from a group list.
 */
package com.zaltaren.guangchangwu.download;

import com.duoduo.common.callback.ItemMatcher;
import com.zaltaren.guangchangwu.model.DownloadItem;

class TaskIdFilter
  implements ItemMatcher<DownloadItem>
{
  final int taskId;
  final DownloadManager2 owner;

  TaskIdFilter(DownloadManager2 owner, int taskId)
  {
    this.owner = owner;
    this.taskId = taskId;
  }

  @Override
  public boolean match(DownloadItem item)
  {
    return item.id == this.taskId;
  }
}
