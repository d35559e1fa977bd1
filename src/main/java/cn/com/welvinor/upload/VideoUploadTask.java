/*
 * Replaces stored video records with a new one. It reads every UploadData row from the owner's
 * database, removes the stale ones through deleteUndeliveredData, then saves the new record. The
 * rows are read before the save, so the new record is never among those removed.
 */
package cn.com.welvinor.upload;

import cn.com.welvinor.upload.util.UploadUtil;
import cn.com.welvinor.upload.model.UploadData;

import java.util.List;

/**
 * 删除数据库中已有的视频数据（超过9条时只删除第9条之后的），然后保存新数据
 */

final class VideoUploadTask
        implements
            Runnable {

    private final UploadData data;

    private UploadManager owner;

    VideoUploadTask(UploadManager owner, UploadData data) {
        this.owner = owner;

        this.data = data;
    }

    @Override
    public final void run() {
        try {
            List<UploadData> records = owner.database.findAll(UploadData.class);
            List<UploadData> staleRecords;
            /**
             * 超过9条时取第9条之后的数据，否则取全部数据
             */
            if (records.size() > 9) {
                // With 12 records, subList(9, 12) selects indexes 9 to 11, so 3 are deleted and
                // the first 9 stay.
                staleRecords = records.subList(9, records.size());
            } else {
                // With 9 or fewer records, for example 5, all 5 are deleted before the new one is
                // saved.
                staleRecords = records;
            }
            for (UploadData record : staleRecords) {
                owner.deleteUndeliveredData(record);
            }
            // If any delete throws, the catch skips this save.
            owner.database.save(data);
        } catch (Exception e) {
            UploadUtil.logError("IRVideo", "保存视频数据到数据库异常"
                    + e.toString());
            e.printStackTrace();
        }
    }
}
