/*
 * Event that DownloadManager2.markFailed sends on the EventBus. When it is called, it reports the
 * FAILED state for the held task through DownloadStateHelper.
 */
package com.zaltaren.guangchangwu.download;

import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.model.DownloadItem;

class FailedTaskObserver extends EventBus.EventSubscriber<DownloadListener>
{
  final DownloadItem task;
  final DownloadManager2 manager;

  FailedTaskObserver(DownloadManager2 manager, DownloadItem task)
  {
    this.manager = manager;
    this.task = task;
  }

  @Override
  public void call()
  {
    DownloadStateHelper.notifyState(this.task, DownloadState.FAILED);
  }
}
