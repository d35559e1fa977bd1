/*
 * Shows an album's download tasks as rows, each with a title, state text, progress bar and delete
 * button. Rows are reused from convertView when one is given, and every row is refilled from its
 * task on each call.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * An album's download tasks: title, state, progress and a delete button tagged with the row index.
 */
public class DownloadListAdapter extends BaseListAdapter<DownloadItem> {

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_task, parent, false);
        DownloadItem task = getItem(index);
        ((TextView) row.findViewById(R.id.item_title)).setText(task.title);
        ((TextView) row.findViewById(R.id.item_state)).setText(stateText(task));
        ((ProgressBar) row.findViewById(R.id.item_progress)).setProgress(task.progress);
        View delete = row.findViewById(R.id.download_delete_btn);
        // The index tag lets the one shared click listener tell which task's delete button was
        // tapped.
        delete.setTag(index);
        delete.setOnClickListener(clickListener);
        return row;
    }

    private static String stateText(DownloadItem task) {
        // A task with no state yet reads as waiting, the same text as the default case; switching
        // on a null enum would throw a NullPointerException.
        if (task.state == null) {
            return "等待下载";
        }
        switch (task.state) {
            case DOWNLODING:
                // Only the downloading text carries a number; for example, progress 40 gives the
                // text followed by " 40%".
                return "下载中 " + task.progress + "%";
            case PAUSE:
                return "已暂停";
            case COMPELETED:
                return "已完成";
            case FAILED:
                return "下载失败";
            default:
                return "等待下载";
        }
    }
}
