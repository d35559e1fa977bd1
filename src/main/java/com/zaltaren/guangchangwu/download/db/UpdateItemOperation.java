package com.zaltaren.guangchangwu.download.db;

import android.database.sqlite.SQLiteDatabase;

import com.zaltaren.guangchangwu.model.DownloadItem;

class UpdateItemOperation implements DbOperation {
    final DownloadDao dao;
    final DownloadItem item;

    UpdateItemOperation(DownloadDao dao, DownloadItem item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Matching on rid alone overwrites every row with that rid, whatever its pid, including
        // the pid column itself.
        String row = DownloadDbHelper.COL_RID + "=" + item.id;
        db.update(DownloadDbHelper.TABLE_DLOAD, dao.toContentValues(item), row,
                null);
    }
}
