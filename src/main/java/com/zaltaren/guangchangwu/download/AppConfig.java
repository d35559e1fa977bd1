/*
 * Forwards each instance call to DownloadManager2, looked up anew each time, so this singleton
 * holds no state of its own. startTask maps to the manager's resumeTask, and release destroys the
 * manager. getItemDir builds a path from the app's files folder and the item id.
 * getDownloadingCount counts over the manager's task map.
 */
package com.zaltaren.guangchangwu.download;

import android.net.Uri;

import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.model.DownloadItem;

import java.io.File;
import java.util.List;

/**
 * The screens' way into the download manager: each call is the DownloadApi operation of
 * DownloadManager2 that does its work.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private static DownloadManager2 manager() {
        return DownloadManager2.getInstance();
    }

    /** The folder that holds one item's downloaded files. */
    public static String getItemDir(DownloadItem item) {
        // For item id 42 this gives filesDir/download/42. Only the path is built and no folder is
        // created. It needs App.getContext, which is set in App.onCreate.
        return new File(App.getContext().getFilesDir(), "download/" + item.id).getPath();
    }

    public List<DownloadItem> getTasks(int groupId) {
        return manager().getGroupTasks(groupId);
    }

    public boolean contains(int groupId, int taskId) {
        return manager().containsTask(groupId, taskId);
    }

    public void addItem(DownloadItem head, DownloadItem item) {
        manager().addTask(head, item);
    }

    public void addAllTasks(DownloadItem head, List<DownloadItem> items) {
        manager().addTaskGroup(head, items);
    }

    public void startTask(int taskId) {
        manager().resumeTask(taskId);
    }

    public void pauseTask(int taskId) {
        manager().pauseTask(taskId);
    }

    public void startGroup(int groupId) {
        manager().startGroup(groupId);
    }

    public void pauseGroup(int groupId) {
        manager().pauseGroup(groupId);
    }

    public void deleteTask(int groupId, int taskId) {
        manager().deleteTask(groupId, taskId);
    }

    public void deleteGroup(int groupId) {
        manager().deleteGroup(groupId);
    }

    public boolean isDownloaded(int taskId) {
        return manager().isDownloaded(taskId);
    }

    /**
     * MvCacheManager.requestUrl calls this; a non-null result makes the video play from that file
     * instead of asking the content server.
     */
    public Uri getLocalUri(int taskId) {
        return manager().getTaskUri(taskId);
    }

    /** How many tasks are not finished. */
    public int getDownloadingCount() {
        int count = 0;
        // Any task whose state is not COMPELETED counts. For example, three tasks with one
        // completed give 2.
        for (int i = 0; i < manager().getTaskMap().size(); i++) {
            if (manager().getTaskMap().valueAt(i).state != DownloadState.COMPELETED) {
                count++;
            }
        }
        return count;
    }

    /**
     * This destroys the manager that every other call here forwards to.
     */
    public void release() {
        manager().destroy();
    }
}
