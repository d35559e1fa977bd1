/*
 * Contract for one unit of database work, run by TransactionRunnable on an executor thread.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbOperation {
    //每次调用execute表示开启一个事务
    void execute(SQLiteDatabase db);
}
