/*
 * Removes download rows in one pass, each row picked by a child id key and the parent id stored as
 * that key's value.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

class DeleteRowsOperation implements DbOperation {
    final DownloadDao dao;
    final SparseIntArray rowPairs;

    DeleteRowsOperation(DownloadDao dao, SparseIntArray rowPairs) {
        this.dao = dao;
        this.rowPairs = rowPairs;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        for (int i = 0; i < rowPairs.size(); i++) {
            int row = rowPairs.keyAt(i);
            // Keys are unique in the map, so each child id is deleted under at most one parent per
            // call.
            int parentRow = rowPairs.get(row);
            db.delete(DownloadDbHelper.TABLE_DLOAD, DownloadDbHelper.COL_RID + "=" + row + " and " + DownloadDbHelper.COL_PID + "=" + parentRow, null);
        }
    }
}
