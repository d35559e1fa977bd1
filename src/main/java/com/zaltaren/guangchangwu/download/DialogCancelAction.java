package com.zaltaren.guangchangwu.download;

import android.view.View;

/**
 * The user declined to download on a mobile network: the task stays where it is.
 */
class DialogCancelAction implements View.OnClickListener {
    final DownloadManager2 manager;

    DialogCancelAction(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
    }
}
