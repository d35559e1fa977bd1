/*
 * Robolectric tests that drive the app's download queue, held by the AppConfig singleton, and the
 * screens that show it: the main screen's download tab, an album's task screen and the player it
 * opens. setUp starts the content server, sets the network to Wi‑Fi and launches the main
 * activity. videos() takes items from the server's detail page through the same parser the app's
 * lists use, and collection() builds the album head each task is filed under. Tests switch the
 * network to mobile to make queueing show the confirmation dialog. After each tap whose effect is
 * posted, they idle the main looper before reading fragments or adapters.
 */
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

import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadDetailFrg;
import com.zaltaren.guangchangwu.ui.view.frg.DuoMvFrg;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Kept so videos() can build request URLs from the server's base URL.
     */
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Server and network are set before the launch, so the activity starts with both in place.
        server = AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
    }

    /** Count of the collection's videos from first on, as the app's lists give them: the content server's page through the parser. */
    private List<DownloadItem> videos(int collection, int first, int count) throws Exception {
        // Reads the album's page, for example base URL + "detail?id=101" for collection 101,
        // decodes it as UTF‑8 and parses it as one JSON object.
        JSONObject page = new JSONObject(new String(AppTestSupport.read(server.getBaseUrl() + "detail?id=" + collection), "UTF-8"));
        // Takes parsed items first to first + count − 1. For example, videos(101, 1, 2) gives
        // items 1 and 2 and skips item 0. A page shorter than first + count makes subList throw.
        return AlbumListParser.getInstance().parse(page, "test").subList(first, first + count);
    }

    /**
     * Builds the album head that tasks are grouped under; parentId is the channel whose group
     * lists the album, as the tab's group titles in the tab test show for channels 1 and 4.
     */
    private static DownloadItem collection(int id, String title, int channel) {
        DownloadItem head = new DownloadItem(id, title);
        head.resType = ResourceType.Col;
        head.parentId = channel;
        return head;
    }


    @Test
    public void onAMobileNetworkQueueingAsksFirstAndContinueStartsTheTransfer() throws Exception {
        // Mobile network is set before queueing, so addItem asks before it transfers anything.
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppConfig.getInstance().addItem(collection(101, "最炫民族风", 1), videos(101, 1, 1).get(0));
        View dialog = activity.findViewById(R.id.common_dialog);
        assertNotNull(findText(dialog, "继续下载"));
        // Until the dialog is answered, the queued task stays WAITING.
        assertEquals(DownloadState.WAITING, AppConfig.getInstance().getTasks(101).get(0).state);
        click(dialog, "继续下载");
        AppTestSupport.downloaded(101);
    }

    /** Selects the download tab, as a tap on it does, and gives its list. */
    private ExpandableListView downloadTab() {
        ((View) findText(activity.findViewById(R.id.main_tab_panel), "下载").getParent()).performClick();
        // The tab switch is posted, so idling lets the pager create page 3 before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the download tab at position 3.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":3");
        return (ExpandableListView) tab.getView().findViewById(R.id.content_explv);
    }

    private static String text(ExpandableListView list, int group, int child, int id) {
        // A negative child selects the group header, and the header view itself is read as the
        // TextView, so id is ignored. For example, text(list, 0, -1, 0) gives group 0's title.
        // Otherwise id picks a TextView inside the child row.
        View row = child < 0 ? list.getExpandableListAdapter().getGroupView(group, true, null, list)
                : list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(id);
        return ((TextView) row).getText().toString();
    }

    @Test
    public void theDownloadTabFollowsNewAlbumsTheirCompletionsAndDeletions() throws Exception {
        // The tab is opened before any task exists, so every later assertion checks that the list
        // followed changes made after it was shown.
        final ExpandableListView list = downloadTab();
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(101, 1, 2));
        // Album -10 sits under channel 4 but holds a video from collection 107's page.
        AppConfig.getInstance().addItem(collection(-10, "我的搜索", 4), videos(107, 1, 1).get(0));
        AppTestSupport.downloaded(101);
        AppTestSupport.downloaded(-10);
        // Two groups, one for channel 1 and one for channel 4.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("广场舞", text(list, 0, -1, 0));
        // "2/2" is finished over queued for the two videos of album 101.
        assertEquals("2/2", text(list, 0, 0, R.id.item_count));
        assertEquals("其它", text(list, 1, -1, 0));
        assertEquals("我的搜索", text(list, 1, 0, R.id.item_title));
        assertEquals("1/1", text(list, 1, 0, R.id.item_count));
        AppConfig.getInstance().deleteGroup(101);
        // The second delete targets a group already removed; the single remaining group afterwards
        // shows that a repeated delete takes nothing else with it.
        AppConfig.getInstance().deleteGroup(101);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void anAlbumsTaskScreenPausesResumesDeletesAndPlays() throws Exception {
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(101, 1, 3));
        // Cancel leaves the three tasks queued but not started.
        click(activity.findViewById(R.id.common_dialog), "取消");
        final ExpandableListView tab = downloadTab();
        // Tapping group 0's first child opens that album's task screen in app_child_layout.
        tab.getExpandableListAdapter().getChildView(0, 0, false, null, tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final DownloadDetailFrg detail = (DownloadDetailFrg) activity.getSupportFragmentManager()
                .findFragmentById(R.id.app_child_layout);
        final ListView rows = (ListView) detail.getView().findViewById(R.id.download_lv);
        assertEquals(3, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        // Row 0 is parsed item 1, because videos() started at index 1.
        assertEquals("最炫民族风 第2段", ((TextView) first.findViewById(R.id.item_title)).getText().toString());

        // Back on Wi‑Fi, so tasks resumed from here can start transferring.
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        TextView pauseAll = (TextView) detail.getView().findViewById(R.id.download_pause_all_btn);
        assertEquals("全部暂停", pauseAll.getText().toString());
        AppTestSupport.passThrottles();
        rows.performItemClick(null, 0, 0);
        // A tap on row 0 pauses its task.
        assertEquals(DownloadState.PAUSE, AppConfig.getInstance().getTasks(101).get(0).state);
        pauseAll.performClick();
        // Pause-all has paused every task of the album.
        for (DownloadItem task : AppConfig.getInstance().getTasks(101)) {
            assertEquals(DownloadState.PAUSE, task.state);
        }
        // Idling lets the button's state settle, so the second press resumes all tasks rather than
        // pausing them again.
        shadowOf(Looper.getMainLooper()).idle();
        pauseAll.performClick();
        AppTestSupport.downloaded(101);

        // Row 2's delete button removes that task, leaving two of the three.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.download_delete_btn).performClick();
        assertEquals(2, AppConfig.getInstance().getTasks(101).size());

        AppTestSupport.passThrottles();
        rows.performItemClick(null, 0, 0);
        // With the tasks finished, tapping row 0 plays its video, id 1002, instead of pausing it.
        assertEquals(1002, PlaybackController.getInstance().getCurrentItem().id);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowMediaPlayer plays only sources it has media info for, so the local file's URI is
        // registered with a 180000 ms duration before the player prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, AppConfig.getInstance().getLocalUri(1002)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The player replaced the task screen in the same container.
        DuoMvFrg player = (DuoMvFrg) activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
        AppTestSupport.showVideo(player);
        assertTrue("the local file plays", player.isPlaying());
        player.exitPlayer();
        // Leaving the player returns to the task screen, whose delete-all button is used next.
        shadowOf(Looper.getMainLooper()).idle();

        detail.getView().findViewById(R.id.download_delete_all_btn).performClick();
        // Delete-all acts only after the dialog is confirmed. Afterwards the album has no task
        // list (null) and channel 1 lists no albums.
        click(activity.findViewById(R.id.common_dialog), "确定");
        assertNull(AppConfig.getInstance().getTasks(101));
        assertTrue(AppConfig.getInstance().getTasks(1).isEmpty());
    }

    @Test
    public void withTheTaskScreenOpenFinishedTasksAreStoredFinishedAndAfterARestartTheRestContinue() throws Exception {
        AppConfig.getInstance().addAllTasks(collection(101, "最炫民族风", 1), videos(101, 1, 3));
        ExpandableListView tab = downloadTab();
        tab.getExpandableListAdapter().getChildView(0, 0, false, null, tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The task screen is open while the tasks finish.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout) instanceof DownloadDetailFrg);
        AppTestSupport.downloaded(101);
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        // The fourth video, item 4, is queued on mobile and cancelled, so it is the one unfinished
        // task when the queue restarts.
        AppConfig.getInstance().addItem(collection(101, "最炫民族风", 1), videos(101, 4, 1).get(0));
        click(activity.findViewById(R.id.common_dialog), "取消");
        Thread.sleep(300);
        AppTestSupport.restartDownloads();
        // After the restart, album 101's list is null until the queue has reloaded, so the test
        // polls for it.
        AppTestSupport.waitFor(() -> AppConfig.getInstance().getTasks(101) != null);
        List<DownloadItem> tasks = AppConfig.getInstance().getTasks(101);
        assertEquals(4, tasks.size());
        for (int i = 0; i < 3; i++) {
            // The three tasks finished before the restart keep the COMPELETED state.
            assertEquals(DownloadState.COMPELETED, tasks.get(i).state);
        }
        // Channel 1's list holds album heads, so its first entry carries the album's title.
        assertEquals("最炫民族风", AppConfig.getInstance().getTasks(1).get(0).title);
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // On Wi‑Fi, startGroup restarts the album, and only the fourth task still has to finish.
        AppConfig.getInstance().startGroup(101);
        AppTestSupport.downloaded(101);
    }

    @Test
    public void aVideoInTwoAlbumsLandsInBothAndStaysInBothAfterARestart() throws Exception {
        // The same item object is queued into two albums.
        DownloadItem video = videos(101, 1, 1).get(0);
        AppConfig.getInstance().addItem(collection(101, "最炫民族风", 1), video);
        AppTestSupport.downloaded(101);
        AppConfig.getInstance().addItem(collection(-10, "我的搜索", 4), video);
        AppTestSupport.downloaded(-10);
        Thread.sleep(300);
        AppTestSupport.restartDownloads();
        AppTestSupport.waitFor(() -> AppConfig.getInstance().getTasks(1) != null);
        // After a restart each album still holds the video, and its state in album 101 is still
        // finished.
        assertEquals(1, AppConfig.getInstance().getTasks(-10).size());
        assertEquals(DownloadState.COMPELETED, AppConfig.getInstance().getTasks(101).get(0).state);
    }
}
