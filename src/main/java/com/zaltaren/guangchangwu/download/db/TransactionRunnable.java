/*
 * Runs one DbOperation on the writable database inside a transaction, one operation at a time
 * across threads.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.sqlite.SQLiteDatabase;

class TransactionRunnable implements Runnable {
    final DownloadDao dao;
    final DbOperation operation;

    TransactionRunnable(DownloadDao dao, DbOperation operation) {
        this.dao = dao;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Locking the shared helper serializes operations from every executor thread.
        synchronized (DownloadDao.dbHelper) {
            SQLiteDatabase db = DownloadDao.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                operation.execute(db);
                // Skipped when execute throws, so endTransaction rolls back; the exception is
                // printed and not rethrown.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
