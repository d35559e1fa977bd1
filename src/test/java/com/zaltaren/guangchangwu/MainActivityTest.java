/*
 * Robolectric tests of the main activity: the tab strip and its selection, channels hidden by an
 * online parameter, the download badge, the drawer's deferred actions, the search box, back-key
 * handling and the exit dialog, the music album entry, and FragmentNavigator's screen stack.
 * selectedTab finds the highlighted tab by its title colour, and back() sends a back key and idles
 * so that posted fragment changes are done before assertions.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoduo.common.callback.ResultCallback;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.kuaixiu.MusicAlbumActivity;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.ui.controller.MainTabController;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.AboutFrg;
import com.zaltaren.guangchangwu.ui.view.frg.MineHomeFrg;
import com.zaltaren.guangchangwu.ui.view.frg.SearchFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    private static MainActivity launch() {
        return AppTestSupport.launchMain();
    }

    private static LinearLayout tabs(MainActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.main_tab_panel);
    }

    private static int selectedTab(MainActivity activity) {
        // Stays -1 if no tab title has the highlight colour; a second highlighted tab fails the
        // assertion.
        int selected = -1;
        for (int i = 0; i < tabs(activity).getChildCount(); i++) {
            TextView title = (TextView) tabs(activity).getChildAt(i).findViewById(R.id.textview);
            // #f56d01 is the selected title colour the test expects.
            if (title.getCurrentTextColor() == Color.parseColor("#f56d01")) {
                assertEquals("one tab is selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void launchShowsTheDrawerTheChannelTabsAndTheDownloadTab() {
        MainActivity activity = launch();
        assertEquals(activity, MainActivity.Instance);
        // Three channel tabs and the download tab.
        assertEquals(4, tabs(activity).getChildCount());
        assertNotNull(findText(tabs(activity), "广场舞"));
        assertNotNull(findText(tabs(activity), "下载"));
        assertEquals(0, selectedTab(activity));
        // The clear-cache button sits two levels inside the left menu.
        assertTrue(activity.findViewById(R.id.btn_clear_cache).getParent().getParent() == activity.findViewById(R.id.left_menu));
    }

    @Test
    public void tappingATabSelectsItsPage() {
        MainActivity activity = launch();
        ((View) findText(tabs(activity), "戏曲红歌").getParent()).performClick();
        // The tap goes to the title's parent, the tab itself; "戏曲红歌" is at index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(2, selectedTab(activity));
    }

    @Test
    public void channelsInHideChannelIdAreLeftOut() {
        // Hiding channels 2 and 3 leaves one channel tab plus the download tab.
        AppTestSupport.onlineParam("hide_channel_id", "2|3");
        MainActivity activity = launch();
        assertEquals(2, tabs(activity).getChildCount());
        assertNull(findText(tabs(activity), "健康养生"));
        assertNotNull(findText(tabs(activity), "下载"));
    }

    @Test
    public void theDownloadTabShowsTheUnfinishedCount() throws Exception {
        AppTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = launch();
        // Album -1 and video 1001 are built by hand, so the queue needs no server page.
        DownloadItem head = new DownloadItem(-1, "默认合集");
        head.resType = ResourceType.Col;
        head.source = VideoSource.Duoduo;
        DownloadItem video = new DownloadItem(1001, "最炫民族风 第1段");
        video.resType = ResourceType.Video;
        video.source = VideoSource.Duoduo;
        AppConfig.getInstance().addItem(head, video);
        // The badge is on tab 3, the download tab, and appears once the mobile-network task is
        // counted as unfinished.
        final TextView badge = (TextView) tabs(activity).getChildAt(3).findViewById(R.id.dock_tv);
        AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(AppConfig.getInstance().getDownloadingCount()), badge.getText().toString());
    }

    @Test
    public void aChannelChosenBeforeTheTabsExistIsSelected() {
        MainActivity activity = launch();
        MainTabController controller = new MainTabController();
        // Channel id 3 is chosen before the controller is attached, and it maps to pager position
        // 2.
        controller.selectTabId(3);
        controller.attach(activity);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void aTabIndexPastTheLastIsIgnored() {
        MainActivity activity = launch();
        View tab = tabs(activity).getChildAt(1);
        // Tag 4 on tab 1 points past the last index, 3, so the tap leaves page 0 selected.
        tab.setTag(4);
        tab.performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(0, selectedTab(activity));
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndAMenuActionRunsOnceItCloses() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btn_to_setting).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        final int[] runs = new int[1];
        activity.performAction(new ResultCallback<Object>() {
            @Override
            public Object onResult(Object entity, Object extra) {
                runs[0]++;
                return null;
            }
        });
        // While the drawer is open, the action is held back.
        assertEquals(0, runs[0]);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // It runs exactly once, when the closing slide ends.
        assertEquals(1, runs[0]);
    }

    /** Runs the drawer's slide to its end, as frames being drawn would. */
    private static void slide(DrawerLayout drawer) {
        // 100 frames of 16 ms each give the drawer 1.6 s of scrolling, enough to settle open or
        // closed.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void theSearchBoxOpensSearchWithTheOnlineHint() {
        // The search box's hint comes from the search_hot_key online parameter.
        AppTestSupport.onlineParam("search_hot_key", "小苹果");
        MainActivity activity = launch();
        EditText box = (EditText) activity.findViewById(R.id.search_input_btn);
        assertEquals("小苹果", box.getHint().toString());
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout) instanceof SearchFrg);
    }

    @Test
    public void backClosesTheDialogThenPopsTheScreenThenAsksToExit() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "launcher";
        home.activityInfo.name = "launcher.Home";
        // A resolvable home activity is registered, so the exit dialog's hide choice has something
        // to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        MainActivity activity = launch();
        View dialog = activity.findViewById(R.id.common_dialog);
        FragmentNavigator.showMainFragment(new AboutFrg(), "AboutFrg");
        shadowOf(Looper.getMainLooper()).idle();
        back(activity);
        // Back first pops the screen shown in app_child_layout.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout));
        back(activity);
        // With no screen left, back shows the exit question.
        assertNotNull(findText(dialog, "您确定要退出么？"));
        back(activity);
        // Back while the dialog shows only closes it.
        assertEquals(View.GONE, dialog.getVisibility());
        back(activity);
        click(dialog, "取消");
        // Cancel closes the dialog and keeps the activity running.
        assertEquals(View.GONE, dialog.getVisibility());
        assertFalse(activity.isFinishing());
        back(activity);
        click(dialog, "隐藏");
        // Hide starts the home activity instead of finishing.
        assertEquals("launcher.Home", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        back(activity);
        click(dialog, "确定");
        // Only confirm finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static void back(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMusicAlbumButtonOpensTheFamilyAlbum() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_music_album).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicAlbumActivity.class.getName(), started.getComponent().getClassName());
        // The album intent carries its header title as the "title" extra.
        assertEquals("家人相册", started.getStringExtra("title"));
    }

    @Test
    public void aScreenOpenedOverAnotherHidesItUntilItIsPopped() {
        MainActivity activity = launch();
        Fragment mine = new MineHomeFrg();
        FragmentNavigator.showMainFragment(mine, "MineHomeFrg");
        FragmentNavigator.showMainFragment(new AboutFrg(), "AboutFrg");
        shadowOf(Looper.getMainLooper()).idle();
        // Showing a screen over another hides the one below.
        assertTrue(mine.isHidden());
        FragmentNavigator.popMainFragment();
        shadowOf(Looper.getMainLooper()).idle();
        // Popping shows the screen below again and makes it current.
        assertFalse(mine.isHidden());
        assertEquals(mine, FragmentNavigator.currentFragment());
        FragmentNavigator.replaceMainFragment(R.id.app_child_layout, new SearchFrg());
        shadowOf(Looper.getMainLooper()).idle();
        FragmentNavigator.popMainFragment();
        // replaceMainFragment does not push onto the navigator's record, so the next pop still
        // reports the earlier screen as current.
        assertEquals("a replaced screen leaves the record alone", mine, FragmentNavigator.currentFragment());
    }
}
