package com.zaltaren.guangchangwu.download;

import android.view.View;

import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * The user chose to download on a mobile network: the task starts.
 */
class DialogContinueAction implements View.OnClickListener {
    final DownloadManager2 manager;
    final DownloadItem item;

    DialogContinueAction(DownloadManager2 manager, DownloadItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        manager.realStart(item);
    }
}
