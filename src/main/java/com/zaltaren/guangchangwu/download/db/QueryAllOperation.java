/*
 * Reads every row of the given table into DownloadItems and hands the list to the callback.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duoduo.base.callback.ResultCallback2;
import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

class QueryAllOperation implements DbOperation {
    final DownloadDao dao;
    final String table;
    final ResultCallback2<List<DownloadItem>> callback;

    QueryAllOperation(DownloadDao dao, String table, ResultCallback2<List<DownloadItem>> callback) {
        this.dao = dao;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // A null selection matches all rows; null comes back when the table is empty, and the list
        // then stays empty.
        Cursor cursor = dao.queryRows(db, table, null);
        List<DownloadItem> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(dao.fromCursor(cursor));
            }
            cursor.close();
        }
        // Runs on the executor thread while the transaction and the helper lock are still held, so
        // a slow callback delays other queued operations.
        if (callback != null) {
            callback.onResult(items);
        }
    }
}
