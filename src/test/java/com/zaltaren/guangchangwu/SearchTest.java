/*
 * Tests the search screen that the search button opens into app_child_layout. Inside SearchFrg,
 * fragment_container swaps between the hot-key page and the result page. shown() finds whichever
 * of the two is not hidden, and list() reads its content_lv, so every check follows the page that
 * is currently visible. Results arrive asynchronously: searchFor and the tests poll with
 * AppTestSupport.waitFor, then read adapter counts. In those counts the adapter always holds one
 * more row than the items checked, shown as "+ 1". Back handling is tested both from the screen's
 * left button and from the activity's back key, including screens opened from the drawers on top
 * of search.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltaren.guangchangwu.core.config.PlayerConfig;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.AboutFrg;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadHomeFrg;
import com.zaltaren.guangchangwu.ui.view.frg.SearchFrg;
import com.zaltaren.guangchangwu.ui.view.frg.SearchHotKeyFrg;
import com.zaltaren.guangchangwu.ui.view.frg.SearchResultFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private SearchFrg search;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
        // Throttles are passed before the search button is tapped, so the tap is acted on.
        AppTestSupport.passThrottles();
        activity.findViewById(R.id.search_input_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search = (SearchFrg) activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    /** The page search shows: hot keys or results. */
    private Fragment shown() {
        // Hot keys and results share fragment_container; the unhidden one is the page in view, and
        // null means neither is shown.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.fragment_container && !page.isHidden()) {
                return page;
            }
        }
        return null;
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.content_lv);
    }

    private EditText box() {
        return (EditText) search.getView().findViewById(R.id.search_input_edit);
    }

    private Fragment searchFor(String word) throws Exception {
        box().setText(word);
        search.getView().findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment results = shown();
        // A count above 1 means at least one result row besides the extra row; the view check
        // covers a page that has not yet been created.
        AppTestSupport.waitFor(() -> results.getView() != null && list(results).getAdapter().getCount() > 1);
        return results;
    }

    @Test
    public void hotKeysShowAndATappedKeyIsSearched() throws Exception {
        final Fragment keys = shown();
        assertTrue(keys instanceof SearchHotKeyFrg);
        // Six rows: the four keys plus one row before and one after them.
        AppTestSupport.waitFor(() -> list(keys).getAdapter().getCount() == 1 + 4 + 1);
        // Row 1 is built directly from the adapter, because the ListView may not have laid out its
        // children.
        View row = list(keys).getAdapter().getView(1, null, list(keys));
        findText(row, "小苹果").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a key copies it into the box and searches for it.
        assertEquals("小苹果", box().getText().toString());
        final Fragment results = shown();
        assertTrue(results instanceof SearchResultFrg);
        AppTestSupport.waitFor(() -> results.getView() != null && list(results).getAdapter().getCount() == 4 + 1);
        assertTrue(((DownloadItem) list(results).getItemAtPosition(0)).title.startsWith("小苹果"));
    }

    @Test
    public void aTypedWordShowsItsMatchesPageByPage() throws Exception {
        Fragment results = searchFor("最炫民族风");
        final ListView list = list(results);
        // Fourteen items plus the extra row; item 13, the last, must still match the word.
        assertEquals(14 + 1, list.getAdapter().getCount());
        assertTrue(((DownloadItem) list.getItemAtPosition(13)).title.startsWith("最炫民族风"));
    }

    @Test
    public void noNetworkOrAnEmptyBoxOnlyTellsTheUser() throws Exception {
        // A box holding only spaces counts as empty and brings the search tip instead of a search.
        box().setText("   ");
        search.getView().findViewById(R.id.iv_right_btn).performClick();
        assertEquals(PlayerConfig.Tips.TIP_SEARCH_TIP, ShadowToast.getTextOfLatestToast());
        AppTestSupport.network(-1);
        box().setText("小苹果");
        // With no network the search is refused with a toast, and the hot-key page stays.
        search.getView().findViewById(R.id.iv_right_btn).performClick();
        assertEquals(PlayerConfig.Tips.TIP_SEARCH_NONETWORK, ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof SearchHotKeyFrg);
        search.getView().findViewById(R.id.search_clear_btn).performClick();
        assertEquals("", box().getText().toString());
    }

    @Test
    public void aResultPlaysAndItsButtonQueuesItUnderMySearches() throws Exception {
        ListView list = list(searchFor("太极拳"));
        DownloadItem second = (DownloadItem) list.getItemAtPosition(1);
        // Tapping result 1 starts playback of that same item.
        list.performItemClick(null, 1, 0);
        assertEquals(second.id, PlaybackController.getInstance().getCurrentItem().id);
        Button download = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.download_btn);
        download.performClick();
        assertEquals("已添加", download.getText().toString());
        // Queuing adds the item under group -10 and turns the button text into the added label.
        assertTrue(AppConfig.getInstance().contains(-10, ((DownloadItem) list.getItemAtPosition(0)).id));
        // Task list 4 starts with the "my searches" group that queued results go to.
        assertEquals("我的搜索", AppConfig.getInstance().getTasks(4).get(0).title);
        AppTestSupport.downloaded(-10);
    }

    @Test
    public void backGoesFromResultsToHotKeysThenLeavesSearch() throws Exception {
        searchFor("八段锦");
        search.getView().findViewById(R.id.iv_left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's left button goes back from results to hot keys without leaving search.
        assertTrue(shown() instanceof SearchHotKeyFrg);
        searchFor("八段锦");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof SearchHotKeyFrg);
        // The second back press, from hot keys, removes search from app_child_layout.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
    }

    /** Opens a drawer's item over search, as a swipe and a tap do, then presses back; gives what it opened. */
    private Fragment openFromDrawerThenBack(int gravity, int menu, String item) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(gravity);
        AppTestSupport.slide(drawer);
        AppTestSupport.click(activity.findViewById(menu), item);
        AppTestSupport.slide(drawer);
        // Read before pressing back, so the caller gets the screen the menu item opened rather
        // than what back restores.
        Fragment opened = activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    @Test
    public void backClosesAScreenOpenedOverSearchResultsFirst() throws Exception {
        searchFor("八段锦");
        // Backing out of downloads restores search, but on its hot-key page.
        assertTrue(openFromDrawerThenBack(Gravity.RIGHT, R.id.right_menu, "我的下载") instanceof DownloadHomeFrg);
        assertEquals(search, activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
        assertTrue(shown() instanceof SearchHotKeyFrg);
        Fragment results = searchFor("八段锦");
        // Backing out of About restores search with the same results page still shown.
        assertTrue(openFromDrawerThenBack(Gravity.LEFT, R.id.left_menu, "关于") instanceof AboutFrg);
        assertEquals(search, activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
        assertEquals(results, shown());
    }

    @Test
    public void aNewSearchWhileOneLoadsShowsOnlyTheNewWordsResults() throws Exception {
        final SearchResultFrg results = (SearchResultFrg) searchFor("太极拳");
        // Two more searches are started without waiting, so responses for earlier words may still
        // be on their way.
        results.search("八段锦", "search_input");
        results.search("黄梅戏", "search_input");
        AppTestSupport.waitFor(() -> list(results).getAdapter().getCount() == 4 + 1);
        // A real-time pause, then idling, lets any late response arrive; the count and titles must
        // still show only the last word.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4 + 1, list(results).getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(((DownloadItem) list(results).getItemAtPosition(i)).title.startsWith("黄梅戏"));
        }
    }
}
