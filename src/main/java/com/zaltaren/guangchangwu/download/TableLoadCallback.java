package com.zaltaren.guangchangwu.download;

import com.duoduo.base.callback.ResultCallback2;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.model.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the manager's groups and tasks from the stored rows, on the main thread: a collection
 * row is a group head under its parent, any other row a task of the group its parentId names.
 * Unfinished tasks come back paused, and each agent gets its own tasks back.
 */
class TableLoadCallback implements ResultCallback2<List<DownloadItem>> {
    final DownloadManager2 manager;

    TableLoadCallback(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final List<DownloadItem> items) {
        EventBus.getInstance().post(new EventBus.BackgroundTask() {
            @Override
            public void execute() {
                load(items);
            }
        });
    }

    void load(List<DownloadItem> items) {
        List<DownloadItem> duoduo = new ArrayList<DownloadItem>();
        List<DownloadItem> youku = new ArrayList<DownloadItem>();
        for (DownloadItem item : items) {
            List<DownloadItem> siblings = manager.groupTasks.get(item.parentId);
            if (siblings == null) {
                siblings = new ArrayList<DownloadItem>();
                manager.groupTasks.put(item.parentId, siblings);
            }
            siblings.add(item);
            if (item.resType == ResourceType.Col) {
                manager.groupHeads.put(item.id, item);
                continue;
            }
            if (item.state != DownloadState.COMPELETED) {
                item.state = DownloadState.PAUSE;
            }
            manager.taskMap.put(item.id, item);
            manager.taskRefCount.put(item.id, manager.taskRefCount.get(item.id) + 1);
            (item.source == VideoSource.Youku ? youku : duoduo).add(item);
        }
        manager.duoduoHandler.loadItems(duoduo);
        manager.youkuHandler.loadItems(youku);
        manager.notifyCounts();
    }
}
