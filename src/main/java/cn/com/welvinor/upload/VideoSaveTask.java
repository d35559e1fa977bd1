/*
 * Writes one updated record to the owner's database on the thread that runs it. Failures are
 * logged with the exception text and swallowed, so the caller is not told.
 */
package cn.com.welvinor.upload;

import cn.com.welvinor.upload.util.UploadUtil;
import cn.com.welvinor.upload.model.UploadData;

final class VideoSaveTask
        implements
            Runnable {

    private final UploadData data;

    private UploadManager owner;

    VideoSaveTask(UploadManager owner, UploadData data) {
        this.owner = owner;

        this.data = data;
    }

    @Override
    public final void run() {
        try {
            owner.database.update(data);
        } catch (Exception e) {
            // e.toString() adds the exception class and message to the log line.
            UploadUtil.logError("IRVideo", "保存视频数据到数据库异常"
                    + e.toString());
            e.printStackTrace();
        }
    }
}
