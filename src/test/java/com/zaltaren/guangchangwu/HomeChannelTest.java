/*
 * Robolectric tests of a channel page on the main screen: its collection grid and first page of
 * videos, paging, the failed-load pane with retry, the empty pane, and a row's play and download
 * actions. The server is started before and after each test. The static helpers firstChannel, list
 * and rows wait for a page and count its video rows; DrawerMenuTest reuses them.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.duoduo.ui.widget.PullAndLoadListView;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.HomeFrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HomeChannelTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.server();
    }

    /** The first channel's page of the main screen, once its first page has come. */
    static Fragment firstChannel(MainActivity activity) throws Exception {
        final Fragment home = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
        // More than two entries means real rows have arrived beyond any header and footer.
        AppTestSupport.waitFor(() -> list(home).getAdapter().getCount() > 2);
        return home;
    }

    static PullAndLoadListView list(Fragment page) {
        return (PullAndLoadListView) page.getView().findViewById(R.id.content_lv);
    }

    /** The video rows shown, after the header. */
    static int rows(Fragment page) {
        ListAdapter adapter = list(page).getAdapter();
        // Header and footer rows are subtracted. For example, an adapter count of 32 with one
        // header and one footer gives 30 video rows.
        return adapter.getCount() - list(page).getHeaderViewsCount() - list(page).getFooterViewsCount();
    }

    @Test
    public void aChannelShowsItsCollectionsAndItsFirstPage() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        Fragment home = firstChannel(activity);
        assertNotNull(findText(home.getView(), "最热广场舞"));
        GridView grid = (GridView) home.getView().findViewById(R.id.content_gv);
        // Five collections plus the cell that opens all of them.
        assertEquals("five collections and the all cell", 6, grid.getAdapter().getCount());
        assertEquals(30, rows(home));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAtTheLast() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        final Fragment home = firstChannel(activity);
        list(home).loadMore();
        // The second page adds four rows, 30 to 34, which ends the list.
        AppTestSupport.waitFor(() -> rows(home) == 34);
        list(home).loadMore();
        // Idling, sleeping and idling again gives a late reply to the second loadMore time to
        // land, so the unchanged 34 shows that it loaded nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(34, rows(home));
    }

    @Test
    public void aFailedLoadOffersRetryWhichLoadsOnceTheServerIsBack() throws Exception {
        // Binding port 0 and closing the socket yields a local port with nothing listening, so the
        // page's first load fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        MainActivity activity = AppTestSupport.launchMain();
        final Fragment home = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
        final View failed = home.getView().findViewById(R.id.load_failed_layout);
        AppTestSupport.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // The server is up again before the reload is tapped, so the retry succeeds with the full
        // first page.
        AppTestSupport.server();
        home.getView().findViewById(R.id.btn_reload).performClick();
        AppTestSupport.waitFor(() -> rows(home) == 30);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void aChannelWithNothingShowsTheEmptyPane() throws Exception {
        AppTestSupport.launchMain();
        final HomeFrg empty = new HomeFrg();
        // The fragment gets channel 9's item as its arguments; this channel's list comes back with
        // no videos.
        empty.setArguments(new DownloadItem(9, "空频道").toBundle());
        FragmentNavigator.showMainFragment(empty, "HomeFrg");
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.waitFor(() -> empty.getView().findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRowPlaysItsOwnVideoAndItsButtonQueuesIt() throws Exception {
        MainActivity activity = AppTestSupport.launchMain();
        Fragment home = firstChannel(activity);
        PullAndLoadListView list = list(home);
        // Position 1 is the first video, after the header.
        DownloadItem first = (DownloadItem) list.getItemAtPosition(1);
        list.performItemClick(null, 1, 0);
        assertEquals(first.id, PlaybackController.getInstance().getCurrentItem().id);

        View row = list.getAdapter().getView(2, null, list);
        Button download = (Button) row.findViewById(R.id.download_btn);
        assertTrue(download.isEnabled());
        download.performClick();
        // Queueing relabels the button and disables it, so the same row cannot be queued twice.
        assertEquals("已添加", download.getText().toString());
        assertFalse(download.isEnabled());
        DownloadItem second = (DownloadItem) list.getItemAtPosition(2);
        // Row downloads go into album -1.
        assertTrue(AppConfig.getInstance().contains(-1, second.id));
        AppTestSupport.downloaded(-1);
    }
}
