/*
 * Queues each public read and write of the download table onto TaskExecutor as a DbOperation,
 * which TransactionRunnable runs in one transaction while holding the shared helper lock. Public
 * methods only check their input and build an operation. The operations call back into the
 * package-private helpers here to query rows and to convert between DownloadItem and table rows. A
 * row is keyed by its resource id together with its parent id, and insertIfAbsent keeps that pair
 * from being inserted twice. Results of queryAll reach the caller only through its callback, on
 * the executor thread.
 */
package com.zaltaren.guangchangwu.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.duoduo.base.callback.ResultCallback2;
import com.zaltaren.guangchangwu.kuaixiu.TaskExecutor;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.model.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 注意所有传入的 SQLiteDatabase 都不用调用close方法
 */
public class DownloadDao {
    /**
     * Created together with dbHelper on the first getInstance call.
     */
    private static DownloadDao instance;
    private DownloadDao() {
    }

    public static final int DB_VERSION = 1;
    /**
     * Shared with TransactionRunnable, which locks on it and opens the writable database from it,
     * so it must be set before any operation runs; getInstance sets it.
     */
    static DownloadDbHelper dbHelper;

    public static DownloadDao getInstance() {
        // Both must be null to build them, so every later call returns the same instance; close
        // keeps dbHelper set and does not reset the singleton.
        if(instance == null && dbHelper == null) {
            dbHelper = new DownloadDbHelper(DB_VERSION);
            instance = new DownloadDao();
        }
        return instance;
    }


    /**
     * Closes the helper's open database, but the helper stays set, so a later operation can open
     * it again through getWritableDatabase.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Returns at once; the operation runs later on an executor thread at normal priority, so the
     * caller sees no result or error from it.
     */
    private void runOperation(DbOperation operation) {
        TaskExecutor.execute(TaskExecutor.TaskPriority.NORMAL, new TransactionRunnable(this, operation));
    }

    public void replaceChild(DownloadItem parent, DownloadItem child) {
        replaceChildInTable(DownloadDbHelper.TABLE_DLOAD, parent, child);
    }

    public void replaceChildren(DownloadItem parent, List<DownloadItem> children) {
        replaceChildrenInTable(DownloadDbHelper.TABLE_DLOAD, parent, children);
    }

    public void replaceChildInTable(String table, DownloadItem parent, DownloadItem child) {
        // A null child does nothing; otherwise the single child takes the same path as a list.
        if (child != null) {
            List<DownloadItem> children = new ArrayList<>();
            children.add(child);
            replaceChildrenInTable(table, parent, children);
        }
    }

    /**
     * The table argument is not used. The row is always written to TABLE_DLOAD and matched by rid
     * and pid.
     */
    public void updateItem(String table, DownloadItem item) {
        if (item != null) {
            runOperation(new UpdateItemOperation(this, item));
        }
    }

    public final void deleteItems(SparseIntArray items) {
        // Null or empty maps queue nothing; keys are child ids and values their parent ids, as
        // DeleteRowsOperation reads them.
        if (items != null && items.size() > 0) {
            runOperation(new DeleteRowsOperation(this, items));
        }
    }

    public void replaceChildrenInTable(String table, DownloadItem parent, List<DownloadItem> children) {
        // With null or empty children nothing is queued, so the parent row is not inserted either.
        if (children != null && children.size() > 0) {
            runOperation(new ReplaceChildrenOperation(this, table, parent, children));
        }
    }


    /**
     * 查询数据库中所有的 Item
     *
     * @param callback 查询结果的回调
     */
    public void queryAll(String table, ResultCallback2<List<DownloadItem>> callback) {
        // The callback runs on the executor thread inside the transaction, and gets an empty list
        // when the table has no rows.
        runOperation(new QueryAllOperation(this, table, callback));
    }


    /**
     * Called from operations already inside a transaction on the given database. For id 5 and
     * parentId 2 the check selects col_rid=5 and col_pid=2, and the insert happens only if nothing
     * matches.
     */
    void insertIfAbsent(SQLiteDatabase db, String table, DownloadItem item) {
        Cursor cursor = null;
        try {
            String queryUniqueRow = DownloadDbHelper.COL_RID + "=" + item.id + " and " + DownloadDbHelper.COL_PID + "=" + item.parentId;
            cursor = queryRowsWithArgs(db, table, queryUniqueRow, null);
            // queryRowsWithArgs returns null when nothing matches, so null means the pair is
            // absent.
            if (cursor == null || cursor.getCount() <= 0) {
                db.insert(table, null, toContentValues(item));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null selection returns every row; the result is null when nothing matches, and the caller
     * must close any non-null cursor.
     */
    Cursor queryRows(SQLiteDatabase db, String table, String selection) {
        return queryRowsWithArgs(db, table, selection, null);
    }

    /**
     * Closes and drops empty cursors so callers need one null check instead of a count check.
     */
    private Cursor queryRowsWithArgs(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return cursor;
    }

    /**
     * source and resType are dereferenced and must be non-null. childType and state are optional,
     * and their keys are left out when null, so an insert stores NULL there and an update keeps
     * the old value. isEnd is stored as 1 or 0.
     */
    ContentValues toContentValues(DownloadItem item) {
        ContentValues cv = new ContentValues();
        cv.put(DownloadDbHelper.COL_NAME, item.title);
        cv.put(DownloadDbHelper.COL_RID, item.id);
        cv.put(DownloadDbHelper.COL_PID, item.parentId);
        cv.put(DownloadDbHelper.COL_THIRD_ID, item.videoId);
        cv.put(DownloadDbHelper.COL_PNAME, item.parentName);
        cv.put(DownloadDbHelper.COL_SOURCE, item.source.toString());
        cv.put(DownloadDbHelper.COL_RESTYPE, item.resType.getValue());
        cv.put(DownloadDbHelper.COL_ARTIST, item.artist);
        cv.put(DownloadDbHelper.COL_CHILD_COUNT, item.childCount);
        if (item.childType != null) {
            cv.put(DownloadDbHelper.COL_CHILD_TYPE, item.childType.getValue());
        }
        if (item.state != null) {
            cv.put(DownloadDbHelper.COL_DLOAD_STATUS, item.state.getValue());
        }
        cv.put(DownloadDbHelper.COL_DLOAD_LENGTH, item.downloadedSize);
        cv.put(DownloadDbHelper.COL_DLOAD_PROGRESS, item.progress);
        cv.put(DownloadDbHelper.COL_FILE_LENGTH, item.fileLength);
        cv.put(DownloadDbHelper.COL_URL, item.url);
        cv.put(DownloadDbHelper.COL_IMG, item.coverUrl);
        cv.put(DownloadDbHelper.COL_SUMMARY, item.description);
        cv.put(DownloadDbHelper.COL_PLAY_COUNT, item.playCount);
        cv.put(DownloadDbHelper.COL_CREATE_YEAR, item.year);
        cv.put(DownloadDbHelper.COL_AREA, item.area);
        cv.put(DownloadDbHelper.COL_LANG, item.lang);
        cv.put(DownloadDbHelper.COL_TAGS, item.tags);
        cv.put(DownloadDbHelper.COL_SCORE, item.score);
        cv.put(DownloadDbHelper.COL_IS_END, item.isEnd ? 1 : 0);
        cv.put(DownloadDbHelper.COL_DURATION, item.duration);
        return cv;
    }

    /**
     * Reads each column by name from the cursor's current row, so the caller must position it
     * first, as QueryAllOperation does with moveToNext. A column missing from the result gives
     * null for strings and -1 for ints; isEnd is true for any stored value above zero.
     */
    DownloadItem fromCursor(Cursor cursor) {
        DownloadItem item = new DownloadItem();
        item.title = getString(cursor, DownloadDbHelper.COL_NAME);
        item.id = getInt(cursor, DownloadDbHelper.COL_RID);
        item.parentId = getInt(cursor, DownloadDbHelper.COL_PID);
        item.videoId = getString(cursor, DownloadDbHelper.COL_THIRD_ID);
        item.parentName = getString(cursor, DownloadDbHelper.COL_PNAME);
        item.source = VideoSource.fromString(getString(cursor, DownloadDbHelper.COL_SOURCE));
        item.resType = ResourceType.fromValue(getInt(cursor, DownloadDbHelper.COL_RESTYPE));
        item.artist = getString(cursor, DownloadDbHelper.COL_ARTIST);
        item.childCount = getInt(cursor, DownloadDbHelper.COL_CHILD_COUNT);
        item.childType = ResourceType.fromValue(getInt(cursor, DownloadDbHelper.COL_CHILD_TYPE));

        item.state = DownloadState.fromValue(getInt(cursor, DownloadDbHelper.COL_DLOAD_STATUS));
        item.downloadedSize = getInt(cursor, DownloadDbHelper.COL_DLOAD_LENGTH);
        item.progress = getInt(cursor, DownloadDbHelper.COL_DLOAD_PROGRESS);
        item.fileLength = getInt(cursor, DownloadDbHelper.COL_FILE_LENGTH);
        item.url = getString(cursor, DownloadDbHelper.COL_URL);

        item.coverUrl = getString(cursor, DownloadDbHelper.COL_IMG);
        item.description = getString(cursor, DownloadDbHelper.COL_SUMMARY);
        item.playCount = getInt(cursor, DownloadDbHelper.COL_PLAY_COUNT);
        item.year = getString(cursor, DownloadDbHelper.COL_CREATE_YEAR);
        item.area = getString(cursor, DownloadDbHelper.COL_AREA);
        item.lang = getString(cursor, DownloadDbHelper.COL_LANG);
        item.tags = getString(cursor, DownloadDbHelper.COL_TAGS);
        item.score = getString(cursor, DownloadDbHelper.COL_SCORE);
        item.isEnd = getInt(cursor, DownloadDbHelper.COL_IS_END) > 0;
        item.duration = getInt(cursor, DownloadDbHelper.COL_DURATION);
        return item;
    }


    /**
     * A null cursor gives an empty string, a missing column gives null.
     */
    private static String getString(Cursor c, String name) {
        if (c == null) {
            return "";
        }
        int i = c.getColumnIndex(name);
        return i == -1 ? null : c.getString(i);
    }

    /**
     * A null cursor gives 0 and a missing column -1, so the two cases can be told apart.
     */
    final int getInt(Cursor cursor, String columnName) {
        if (cursor == null) {
            return 0;
        }
        int index = cursor.getColumnIndex(columnName);
        return index == -1 ? -1 : cursor.getInt(index);
    }


}
