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
        // A row is its rid under its pid, so the item's rows under other parents stay theirs.
        String row = DownloadDbHelper.COL_RID + "=? and " + DownloadDbHelper.COL_PID + "=?";
        db.update(DownloadDbHelper.TABLE_DLOAD, dao.toContentValues(item), row,
                new String[] { String.valueOf(item.id), String.valueOf(item.parentId) });
    }
}
