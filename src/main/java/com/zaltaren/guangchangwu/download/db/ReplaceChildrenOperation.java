/*
 * Adds a parent row and any of its children that are not stored yet; rows already present are
 * neither updated nor removed.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ReplaceChildrenOperation implements DbOperation {
    final DownloadDao dao;
    final String table;
    final DownloadItem item;
    final List<DownloadItem> items;

    ReplaceChildrenOperation(DownloadDao dao, String table, DownloadItem item, List<DownloadItem> items) {
        this.dao = dao;
        this.table = table;
        this.item = item;
        this.items = items;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        dao.insertIfAbsent(db, table, item);
        Set<Integer> ids = new HashSet<>();
        // Collects the rids of rows already stored with col_pid equal to the parent's id.
        Cursor c = dao.queryRows(db, table, DownloadDbHelper.COL_PID + "=" + item.id);
        if (c != null) {
            while (c.moveToNext()) {
                ids.add(dao.getInt(c, DownloadDbHelper.COL_RID));
            }
            c.close();
        }
        for (DownloadItem child : items) {
            // Children found under the parent are skipped. The rest go through insertIfAbsent,
            // which checks the child's own parentId. With stored children 1 and 2 and a list of 2
            // and 3, only 3 is inserted.
            if (!ids.contains(child.id)) {
                dao.insertIfAbsent(db, table, child);
            }
        }
    }
}
