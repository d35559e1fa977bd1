package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadDetailFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        AppTestSupport.restartDownloads();
        activity = AppTestSupport.launchMain();
    }

    private DownloadItem video(int id, String title) {
        DownloadItem video = new DownloadItem(id, title);
        video.resType = ResourceType.Video;
        video.url = server.getBaseUrl() + "media/" + id;
        return video;
    }

    private static DownloadItem collection(int id, String title, int channel) {
        DownloadItem head = new DownloadItem(id, title);
        head.resType = ResourceType.Col;
        head.parentId = channel;
        return head;
    }

    private List<DownloadItem> videos(int first, int count, String title) {
        List<DownloadItem> videos = new ArrayList<DownloadItem>();
        for (int id = first; id < first + count; id++) {
            videos.add(video(id, title + " 第" + (id - first + 1) + "段"));
        }
        return videos;
    }

    /** Waits until count tasks of the group are done; fails if two ever download at once. */
    private static void waitDone(final int groupId, final int count) throws Exception {
        AppTestSupport.waitFor(() -> {
            int done = 0;
            int downloading = 0;
            for (DownloadItem task : AppConfig.getInstance().getTasks(groupId)) {
                done += task.state == DownloadState.COMPELETED ? 1 : 0;
                downloading += task.state == DownloadState.DOWNLODING ? 1 : 0;
            }
            assertTrue("one transfer at a time", downloading <= 1);
            return done == count;
        });
    }

    @Test
    public void onAMobileNetworkQueueingAsksFirstAndContinueStartsTheTransfer() throws Exception {
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppConfig.getInstance().addItem(collection(101, "最炫民族风", 1), video(1002, "最炫民族风 第2段"));
        View dialog = activity.findViewById(R.id.common_dialog);
        assertNotNull(findText(dialog, "继续下载"));
        assertEquals(DownloadState.WAITING, AppConfig.getInstance().getTasks(101).get(0).state);
        click(dialog, "继续下载");
        waitDone(101, 1);
    }

    @Test
    public void transfersRunOneAtATimeAndLandTheFilesOnDisk() throws Exception {
        final List<DownloadItem> videos = videos(1002, 3, "最炫民族风");
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos);
        List<DownloadItem> tasks = AppConfig.getInstance().getTasks(101);
        waitDone(101, 3);
        for (DownloadItem task : tasks) {
            File file = new File(AppConfig.getItemDir(task), task.id + ".mp4");
            assertTrue(file.exists());
            assertEquals(4096 + (task.id - 1000) * 512, file.length());
            assertEquals(100, task.progress);
        }
    }

    @Test
    public void aYoukuVideoDownloadsThroughTheYoukuDownloader() throws Exception {
        DownloadItem youku = video(1008, "最炫民族风 第8段");
        youku.source = VideoSource.Youku;
        youku.videoId = "XMT01008";
        youku.url = server.getBaseUrl() + "youku?vid=XMT01008";
        AppConfig.getInstance().addItem(collection(101, "最炫民族风", 1), youku);
        waitDone(101, 1);
        assertEquals(8192, new File(AppConfig.getInstance().getTasks(101).get(0).filePath).length());
    }

    /** Selects the download tab, as a tap on it does, and gives its list. */
    private ExpandableListView downloadTab() {
        ((View) findText(activity.findViewById(R.id.main_tab_panel), "下载").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":3");
        return (ExpandableListView) tab.getView().findViewById(R.id.content_explv);
    }

    @Test
    public void theDownloadTabGroupsAlbumsByChannelWithTheirCounts() throws Exception {
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(1002, 2, "最炫民族风"));
        AppConfig.getInstance().addAllTasks(collection(107, "太极拳", 2), videos(1031, 1, "太极拳"));
        waitDone(101, 2);
        waitDone(107, 1);
        final ExpandableListView list = downloadTab();
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("广场舞", ((TextView) group).getText().toString());
        View album = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("2/2", ((TextView) album.findViewById(R.id.item_count)).getText().toString());
        assertEquals("健康养生", ((TextView) list.getExpandableListAdapter().getGroupView(1, true, null, list)).getText().toString());
    }

    @Test
    public void anAlbumsTaskScreenPausesResumesDeletesAndPlays() throws Exception {
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(1002, 3, "最炫民族风"));
        click(activity.findViewById(R.id.common_dialog), "取消");
        final ExpandableListView tab = downloadTab();
        tab.getExpandableListAdapter().getChildView(0, 0, false, null, tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final DownloadDetailFrg detail = (DownloadDetailFrg) activity.getSupportFragmentManager()
                .findFragmentById(R.id.app_child_layout);
        final ListView rows = (ListView) detail.getView().findViewById(R.id.download_lv);
        assertEquals(3, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("最炫民族风 第1段", ((TextView) first.findViewById(R.id.item_title)).getText().toString());

        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        TextView pauseAll = (TextView) detail.getView().findViewById(R.id.download_pause_all_btn);
        assertEquals("全部暂停", pauseAll.getText().toString());
        AppTestSupport.passThrottles();
        rows.performItemClick(null, 0, 0);
        assertEquals(DownloadState.PAUSE, AppConfig.getInstance().getTasks(101).get(0).state);
        pauseAll.performClick();
        for (DownloadItem task : AppConfig.getInstance().getTasks(101)) {
            assertEquals(DownloadState.PAUSE, task.state);
        }
        pauseAll.performClick();
        waitDone(101, 3);

        rows.getAdapter().getView(2, null, rows).findViewById(R.id.download_delete_btn).performClick();
        assertEquals(2, AppConfig.getInstance().getTasks(101).size());

        AppTestSupport.passThrottles();
        rows.performItemClick(null, 0, 0);
        assertEquals(1002, PlaybackController.getInstance().getCurrentItem().id);

        detail.getView().findViewById(R.id.download_delete_all_btn).performClick();
        click(activity.findViewById(R.id.common_dialog), "确定");
        assertNull(AppConfig.getInstance().getTasks(101));
        assertTrue(AppConfig.getInstance().getTasks(1).isEmpty());
    }

    @Test
    public void theListSurvivesARestart() throws Exception {
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(1002, 2, "最炫民族风"));
        waitDone(101, 2);
        Thread.sleep(300);
        AppTestSupport.restartDownloads();
        AppTestSupport.waitFor(() -> AppConfig.getInstance().getTasks(101) != null);
        List<DownloadItem> tasks = AppConfig.getInstance().getTasks(101);
        assertEquals(2, tasks.size());
        assertEquals(DownloadState.COMPELETED, tasks.get(0).state);
        assertEquals("最炫民族风", AppConfig.getInstance().getTasks(1).get(0).title);
        assertNotNull(AppConfig.getInstance().getLocalUri(1002));
    }
}
