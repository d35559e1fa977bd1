/*
 * Tests UploadManager against a local MeasurementServer that records what it receives. setUp
 * points uploads at the server, resets its state, puts the device on Wi-Fi, makes a fresh manager
 * and stores a marker record. store() is the sync point: it queues a video save of the bumped
 * marker, waits until the database shows the new value, takes that as the sign that earlier tasks
 * are done, and returns every other record's content.
 */
package cn.com.welvinor.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import cn.com.welvinor.upload.model.UploadData;
import cn.com.welvinor.upload.util.UploadUtil;

import com.zaltaren.guangchangwu.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import measurement.MeasurementServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private static MeasurementServer server;
    private UploadManager manager;
    private UploadData marker;

    @Before
    public void setUp() throws Exception {
        // The field is static, so one server on a free port (0) serves every test in the class.
        if (server == null) {
            server = new MeasurementServer(0);
        }
        // Set before the manager is made, pointing uploads at this server's URL.
        System.setProperty(UploadUtil.SERVER_PROPERTY, server.getUrl());
        server.accepting = true;
        server.records.clear();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        manager = new UploadManager(RuntimeEnvironment.getApplication());
        // Stored first, so it is the first record in the store, which the pruning test counts on.
        marker = stored("marker", "0");
    }

    private UploadData stored(String type, String content) {
        UploadData data = new UploadData(type, content);
        manager.database.save(data);
        return data;
    }

    /** The stored records' contents, once the tasks asked for so far have run. */
    private List<String> store() throws Exception {
        // Bumps the marker's counter, for example "0" to "1", so each call waits for a value not
        // seen before.
        marker.content = String.valueOf(Integer.parseInt(marker.content) + 1);
        manager.saveVideo(marker);
        final String done = marker.content;
        List<String> contents = new ArrayList<String>();
        AppTestSupport.waitFor(() -> {
            contents.clear();
            boolean updated = false;
            for (UploadData data : manager.database.findAll(UploadData.class)) {
                // The marker itself is left out of the returned contents.
                if (data.id == marker.id) {
                    updated = done.equals(data.content);
                } else {
                    contents.add(data.content);
                }
            }
            return updated;
        });
        return contents;
    }

    @Test
    public void pointRecordsAreSentAndADeliveredPointBRecordLeavesTheStore() throws Exception {
        manager.sendPointA(new UploadData("A", "play 1001"));
        manager.sendPointB(stored("B", "stop 1001"));
        // Point A is never stored, and the delivered point B record is removed, so the store is
        // empty while the server holds both records as type, newline, content.
        assertEquals(Arrays.asList(), store());
        assertEquals(Arrays.asList("A\nplay 1001", "B\nstop 1001"), server.records);
    }

    @Test
    public void aPointBRecordStaysStoredWhenTheSendFailsOrThereIsNoNetwork() throws Exception {
        server.accepting = false;
        manager.sendPointB(stored("B", "refused"));
        assertEquals(Arrays.asList("refused"), store());
        server.accepting = true;
        // With no active network (-1), the record is kept and nothing is sent.
        AppTestSupport.network(-1);
        manager.sendPointB(stored("B", "offline"));
        assertEquals(Arrays.asList("refused", "offline"), store());
        assertTrue(server.records.isEmpty());
    }

    /**
     * The video task deletes the stored records from the tenth on (the marker is the first), or all
     * of them when there are nine or fewer.
     */
    @Test
    public void theVideoTaskPrunesTheStoreBeforeSavingItsRecord() throws Exception {
        // With the marker, these make twelve records; keeping the first nine leaves the marker and
        // v1 to v8, so v9 to v11 go before "new" is saved.
        for (int i = 1; i <= 11; i++) {
            stored("video", "v" + i);
        }
        manager.uploadVideo(new UploadData("video", "new"));
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "new"), store());
        // Clears everything but "new", the marker included, leaving one record, which falls in the
        // nine-or-fewer case where all are deleted.
        for (UploadData record : manager.database.findAll(UploadData.class)) {
            if (!record.content.equals("new")) {
                manager.database.delete(record);
            }
        }
        manager.uploadVideo(new UploadData("video", "newest"));
        // store() no longer works once the marker is gone, so the test waits directly for "newest"
        // to be the only record.
        AppTestSupport.waitFor(() -> {
            List<UploadData> records = manager.database.findAll(UploadData.class);
            return records.size() == 1 && records.get(0).content.equals("newest");
        });
    }
}
