package cn.com.welvinor.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.welvinor.upload.model.UploadData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends measurement records and keeps the ones not yet delivered. Each call runs its task on one
 * background thread, in the order of the calls.
 */
public class UploadManager {

    final Context context;
    final Database database;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public UploadManager(Context context) {
        this.context = context.getApplicationContext();
        this.database = new Database(this.context);
    }

    /** Sends a point-A record once; it is not kept. */
    public void sendPointA(UploadData data) {
        executor.execute(new PointAUploadTask(this, data));
    }

    /** Sends a stored point-B record; once it is delivered it is deleted from the store. */
    public void sendPointB(UploadData data) {
        executor.execute(new PointBUploadTask(this, data));
    }

    /** Writes a stored video record's new content to the store. */
    public void saveVideo(UploadData data) {
        executor.execute(new VideoSaveTask(this, data));
    }

    /** Stores a new video record, after pruning the stored ones. */
    public void uploadVideo(UploadData data) {
        executor.execute(new VideoUploadTask(this, data));
    }

    public void deleteUndeliveredData(UploadData data) {
        database.delete(data);
    }

    /** The stored records. */
    static class Database extends SQLiteOpenHelper {

        Database(Context context) {
            super(context, "upload.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE upload_data (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        List<UploadData> findAll(Class<UploadData> type) {
            List<UploadData> records = new ArrayList<UploadData>();
            Cursor cursor = getReadableDatabase().query("upload_data", null, null, null, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    UploadData data = new UploadData(cursor.getString(1), cursor.getString(2));
                    data.id = cursor.getLong(0);
                    records.add(data);
                }
            } finally {
                cursor.close();
            }
            return records;
        }

        void save(UploadData data) {
            data.id = getWritableDatabase().insert("upload_data", null, values(data));
        }

        void update(UploadData data) {
            getWritableDatabase().update("upload_data", values(data), "id = ?", new String[]{String.valueOf(data.id)});
        }

        void delete(UploadData data) {
            getWritableDatabase().delete("upload_data", "id = ?", new String[]{String.valueOf(data.id)});
        }

        private static ContentValues values(UploadData data) {
            ContentValues values = new ContentValues();
            values.put("type", data.type);
            values.put("content", data.content);
            return values;
        }
    }
}
