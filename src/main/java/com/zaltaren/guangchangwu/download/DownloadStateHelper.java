package com.zaltaren.guangchangwu.download;

import com.zaltaren.guangchangwu.download.db.DownloadDao;
import com.zaltaren.guangchangwu.download.db.DownloadDbHelper;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Records a task's new state, in the item and in the database.
 */
class DownloadStateHelper {

    static void notifyState(DownloadItem item, DownloadState state) {
        item.state = state;
        DownloadDao.getInstance().updateItem(DownloadDbHelper.TABLE_DLOAD, item);
    }
}
