/*
 * Defines the download table's column names and schema, and opens the database file through the
 * Android SQLiteOpenHelper lifecycle. On first open onCreate builds the single table. DownloadDao
 * supplies the version and uses the column constants when it builds rows and queries. Two private
 * helpers can check for a column and add it when missing.
 */
package com.zaltaren.guangchangwu.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltaren.guangchangwu.App;

public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Column names shared by the schema below and by DownloadDao's row conversion; changing one
     * here does not rename the column in databases already created.
     */
    public static final String COL_NAME = "col_name";
    public static final String COL_RID = "col_rid";
    public static final String COL_PID = "col_pid";
    public static final String COL_THIRD_ID = "col_third_party_id";
    public static final String COL_PNAME = "col_pname";
    public static final String COL_SOURCE = "col_source";
    public static final String COL_RESTYPE = "col_res_type";
    public static final String COL_ARTIST = "col_artist";
    public static final String COL_CHILD_COUNT = "col_child_count";
    public static final String COL_CHILD_TYPE = "col_child_type";
    public static final String COL_DLOAD_STATUS = "col_dload_status";
    public static final String COL_DLOAD_LENGTH = "col_dload_length";
    public static final String COL_DLOAD_PROGRESS = "col_dload_progress";
    public static final String COL_FILE_LENGTH = "col_file_length";
    public static final String COL_URL = "col_url";
    public static final String COL_IMG = "col_img";
    public static final String COL_SUMMARY = "col_summary";
    public static final String COL_PLAY_COUNT = "col_play_count";
    public static final String COL_CREATE_YEAR = "col_create_year";
    public static final String COL_AREA = "col_area";
    public static final String COL_LANG = "col_lang";
    public static final String COL_TAGS = "col_tags";
    public static final String COL_SCORE = "col_score";
    public static final String COL_IS_END = "col_is_end";
    public static final String COL_DURATION = "col_duration";

    /**
     * TABLE_DLOAD is the only table created; DB_NAME is the file name SQLiteOpenHelper opens in
     * the app's database directory.
     */
    public static final String TABLE_DLOAD = "download_table";
    public static final String DB_NAME = "duoduo_oldboy.db";

    /**
     * The version is compared with the stored one when the database is first opened, and that
     * decides whether onCreate or onUpgrade runs.
     */
    public DownloadDbHelper(int version) {
        super(App.getContext(), DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a database that already has the table. _id is the only
        // key, and nothing in the schema stops two rows from sharing col_rid and col_pid, so that
        // pair stays unique only through DownloadDao.insertIfAbsent.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_DLOAD + " ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COL_NAME + " varchar(100), "
                + COL_RID + " INTEGER, "
                + COL_PID + " INTEGER, "
                + COL_THIRD_ID + " varchar(100), "
                + COL_PNAME + " varchar(100), "
                + COL_SOURCE + " varchar(100), "
                + COL_RESTYPE + " INTEGER, " // ResourceType
                + COL_ARTIST + " varchar(50), "
                + COL_CHILD_COUNT + " INTEGER, "
                + COL_CHILD_TYPE + " INTEGER, " //ResourceType
                + COL_DLOAD_STATUS + " INTEGER, " // 下载状态
                + COL_DLOAD_LENGTH + " INTEGER, " //已下载的长度
                + COL_DLOAD_PROGRESS + " INTEGER, " //下载进度
                + COL_FILE_LENGTH + " INTEGER, " //文件长度
                + COL_URL + " varchar(100), " // 链接
                + COL_IMG + " varchar(100), " // 图片链接
                + COL_SUMMARY + " varchar(200), " // 摘要
                + COL_PLAY_COUNT + " INTEGER, "
                + COL_CREATE_YEAR + " varchar(50), "
                + COL_AREA + " varchar(50), "
                + COL_LANG + " varchar(50), "
                + COL_TAGS + " varchar(50), "
                + COL_SCORE + " varchar(50), " //评分
                + COL_IS_END + " INTEGER, "
                + COL_DURATION + " INTEGER "
                + " );";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version leaves the existing table and its columns as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // A LIMIT 0 select returns no rows but still carries the column names, which is enough
            // to look the column up; any failure is printed and reported as absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null) {
                result = cursor.getColumnIndex(columnName) != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!hasColumn(db, tableName, columnName)) {
            // columnType is appended right after the name with no space, so it must start with
            // one: name col_x with type " INTEGER" gives ALTER TABLE download_table ADD COLUMN
            // col_x INTEGER.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + columnType);
        }
    }
}
