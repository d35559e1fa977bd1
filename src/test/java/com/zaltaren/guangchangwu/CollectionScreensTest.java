/*
 * Drives the collection screens through the real main activity, on Wi-Fi, against the local
 * content server. Most tests tap a cell of the first channel's collection grid, wait for the
 * opened screen's list to load, then check what it shows and what its buttons do. Those checks
 * cover playing a video, queueing one or all of a collection's videos into the download store, and
 * opening the full collection list or a collection's details. The last test builds a swipe-tab
 * screen from two tabs and checks that the pager shows them.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.adapter.TabInfo;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.AboutFrg;
import com.zaltaren.guangchangwu.ui.view.frg.AlbumDetail2Frg;
import com.zaltaren.guangchangwu.ui.view.frg.AlbumDetailFrg;
import com.zaltaren.guangchangwu.ui.view.frg.AllAlbumFrg;
import com.zaltaren.guangchangwu.ui.view.frg.BaseSwipeTabFragment;
import com.zaltaren.guangchangwu.ui.view.frg.MineHomeFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionScreensTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The content server is started before launch, so the app's first requests reach it.
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
    }

    /**
     * The screen open in the main container, or null when none is.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    /** Taps a cell of the first channel's collection grid and waits for the screen it opens. */
    private Fragment openFromGrid(int cell) throws Exception {
        GridView grid = (GridView) HomeChannelTest.firstChannel(activity).getView().findViewById(R.id.content_gv);
        // Clicks by position with no row view; the grid's click handling opens the matching
        // screen.
        grid.performItemClick(null, cell, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment opened = screen();
        // The lists carry one entry beyond their rows, which the assertions subtract, so a count
        // above one means rows have arrived.
        AppTestSupport.waitFor(() -> list(opened).getAdapter().getCount() > 1);
        return opened;
    }

    private static ListView list(Fragment screen) {
        return (ListView) screen.getView().findViewById(R.id.content_lv);
    }

    @Test
    public void aRecommendedCollectionOpensWithItsOwnVideos() throws Exception {
        Fragment collection = openFromGrid(1);
        assertTrue(collection instanceof AlbumDetail2Frg);
        assertNotNull(findText(collection.getView(), "小苹果"));
        // Four videos once the extra entry is taken off.
        assertEquals(4, list(collection).getAdapter().getCount() - 1);
        assertTrue(((DownloadItem) list(collection).getItemAtPosition(0)).title.startsWith("小苹果"));
        // The left title button closes the collection, leaving no screen open.
        collection.getView().findViewById(R.id.iv_left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen());
    }

    @Test
    public void theAllCellListsTheChannelsCollectionsAndOpensOne() throws Exception {
        Fragment all = openFromGrid(5);
        assertTrue(all instanceof AllAlbumFrg);
        ListView grid = list(all);
        // A count of 4 less the extra entry gives three rows, two collections each.
        assertEquals("two collections a row", 3, grid.getAdapter().getCount() - 1);
        assertNotNull(findText(grid.getAdapter().getView(2, null, grid), "最美的太阳"));
        ((View) findText(grid.getAdapter().getView(1, null, grid), "荷塘月色").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap went to the title text's parent, the whole cell, as a user's tap would.
        final Fragment collection = screen();
        assertTrue(collection instanceof AlbumDetail2Frg);
        // Five entries: the collection's four videos plus the extra one.
        AppTestSupport.waitFor(() -> list(collection).getAdapter().getCount() == 5);
        assertTrue(((DownloadItem) list(collection).getItemAtPosition(0)).title.startsWith("荷塘月色"));
    }

    @Test
    public void inACollectionAVideoPlaysAndDownloadsAloneOrAll() throws Exception {
        Fragment collection = openFromGrid(2);
        ListView list = list(collection);
        DownloadItem third = (DownloadItem) list.getItemAtPosition(2);
        // Tapping a row plays it, so PlaybackController's current item becomes the third video.
        list.performItemClick(null, 2, 0);
        assertEquals(third.id, PlaybackController.getInstance().getCurrentItem().id);

        assertEquals("the third is a Youku video", VideoSource.Youku, third.source);
        // getView builds a new row for position 2; what changes is its button's label and the
        // download store.
        Button download = (Button) list.getAdapter().getView(2, null, list).findViewById(R.id.download_btn);
        download.performClick();
        assertEquals("已添加", download.getText().toString());
        // 103 is the download group the test expects this collection's videos in.
        assertTrue(AppConfig.getInstance().contains(103, third.id));

        collection.getView().findViewById(R.id.iv_right_btn).performClick();
        View dialog = activity.findViewById(R.id.common_dialog);
        // The prompt counts three: the four videos less the one already added.
        assertNotNull(findText(dialog, "确定要下载所有资源\n（下载3个资源）"));
        click(dialog, "确定");
        for (int i = 0; i < 4; i++) {
            assertTrue(AppConfig.getInstance().contains(103, ((DownloadItem) list.getItemAtPosition(i)).id));
        }
        // The Youku video downloads first, and the queue goes on after it.
        AppTestSupport.downloaded(103);
    }

    @Test
    public void theCollectionTitleOpensItsDetailsWithItsVideosToDownload() throws Exception {
        Fragment collection = openFromGrid(3);
        // Tapping the title text opens the collection's detail screen.
        collection.getView().findViewById(R.id.tv_fragment_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment details = screen();
        assertTrue(details instanceof AlbumDetailFrg);
        // More than two entries means the header plus at least one row.
        AppTestSupport.waitFor(() -> list(details).getAdapter().getCount() > 2);
        ListView rows = list(details);
        View header = rows.getAdapter().getView(0, null, rows);
        assertNotNull(findText(header, "更新至:4集"));
        assertNotNull(findText(header, "类型:广场舞"));
        assertNotNull(findText(header, "2015/内地/教学"));
        TextView description = findText(header, "走天涯的分解教学和完整演示");
        // The first tap expands the description to 1000 lines, and the second folds it back to 4.
        description.performClick();
        assertEquals(1000, description.getMaxLines());
        description.performClick();
        assertEquals(4, description.getMaxLines());
        // Three entries after the extra one: the header and two rows of two videos.
        assertEquals("header and two rows of two", 3, rows.getAdapter().getCount() - 1);
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(1, null, rows);
        // item_sec is the row's second cell, here the second segment.
        Button second = (Button) row.findViewById(R.id.item_sec);
        assertEquals("走天涯 第2段", second.getText().toString());
        second.performClick();
        assertEquals("已添加", second.getText().toString());
        // The video is read from the wrapped adapter, beneath the header wrapper.
        DownloadItem video = (DownloadItem) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getItem(1);
        assertTrue(AppConfig.getInstance().contains(104, video.id));
    }

    @Test
    public void aSwipeTabScreenMadeWithItsTabsShowsThem() {
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        // Each tab is titled with its page's simple class name, so the title can be searched for
        // as text.
        for (Fragment page : new Fragment[]{new MineHomeFrg(), new AboutFrg()}) {
            TabInfo tab = new TabInfo();
            tab.title = page.getClass().getSimpleName();
            tab.fragment = page;
            tabs.add(tab);
        }
        FragmentNavigator.showMainFragment(new BaseSwipeTabFragment(tabs), "Tabs");
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen().getView().findViewById(R.id.viewPager);
        // Two tabs given, two pages in the pager's adapter.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(findText(screen().getView(), "AboutFrg"));
        assertTrue(screen().getView().findViewById(R.id.tv_my_download) instanceof TextView);
    }
}
