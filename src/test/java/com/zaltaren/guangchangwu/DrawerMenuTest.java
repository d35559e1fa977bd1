/*
 * Robolectric tests of the main activity's two side drawers, the screens and actions their entries
 * open, the music album web activity and its link handling, and sharing. Each test starts the
 * content server, sets Wi‑Fi and launches the main activity. slide() runs a drawer's animation to
 * its end, and an entry chosen in a drawer takes effect only once the drawer has closed, so tests
 * slide again before checking the result. screen() gives whatever fragment sits in
 * app_child_layout.
 */
package com.zaltaren.guangchangwu;

import static com.zaltaren.guangchangwu.AppTestSupport.click;
import static com.zaltaren.guangchangwu.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.socialize.c.c_2;
import com.zaltaren.guangchangwu.kuaixiu.MusicAlbumActivity;
import com.zaltaren.guangchangwu.kuaixiu.WebViewActivity;
import com.zaltaren.guangchangwu.thirdparty.umeng.ShareHelper;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.AboutFrg;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadHomeFrg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        // Only the server start matters here; the returned server is not kept.
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** Opens the left drawer with its button, as a user does. */
    private View openMenu() {
        // The button starts the drawer opening, and slide() completes it, so the menu's entries
        // can be tapped.
        activity.findViewById(R.id.btn_to_setting).performClick();
        slide();
        return activity.findViewById(R.id.left_menu);
    }

    private void slide() {
        AppTestSupport.slide(drawer);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCache() throws Exception {
        // A file in the cache dir lets the test see that clearing really deletes it.
        File cached = new File(activity.getCacheDir(), "cover.jpg");
        assertTrue(cached.createNewFile());
        click(openMenu(), "清除缓存");
        TextView confirm = findText(activity.findViewById(R.id.common_dialog), "确定");
        int[] at = new int[2];
        confirm.getLocationOnScreen(at);
        // The confirm button's left edge and right edge both lie inside the decor view's width, so
        // the dialog fits on screen.
        assertTrue(at[0] >= 0 && at[0] + confirm.getWidth() <= activity.getWindow().getDecorView().getWidth());
        confirm.performClick();
        assertFalse(cached.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已清除缓存"));
        // After clearing, the menu button shows its plain label again.
        assertEquals("清除缓存", ((TextView) activity.findViewById(R.id.btn_clear_cache)).getText().toString());
    }

    @Test
    public void aboutOpensOnceTheDrawerHasClosed() throws Exception {
        click(openMenu(), "关于");
        // The second slide closes the drawer; only then does the about screen open.
        slide();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(screen() instanceof AboutFrg);
        // The about screen's name line carries the test build's suffix in parentheses.
        assertEquals("广场舞(1_local)", ((TextView) screen().getView().findViewById(R.id.about_app_name)).getText().toString());
    }

    @Test
    public void feedbackPraiseAndQuit() throws Exception {
        click(openMenu(), "意见反馈");
        slide();
        // Feedback only raises a toast; no screen opens.
        assertEquals("意见反馈暂不可用", ShadowToast.getTextOfLatestToast());
        click(openMenu(), "推荐给朋友");
        slide();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Recommending starts a share chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        click(openMenu(), "退出");
        // Quit finishes at once, without a closing slide.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMineButtonOpensTheMinePageAfterADrawerClosedAndItsItemsOpenTheirScreens() {
        // Opening and closing the left drawer first checks that the right drawer still works after
        // another drawer has closed.
        openMenu();
        drawer.closeDrawers();
        slide();
        // The right drawer's view is fetched once and reused for both taps.
        View mine = activity.findViewById(R.id.right_menu);
        activity.findViewById(R.id.btn_to_mine).performClick();
        slide();
        click(mine, "我的下载");
        slide();
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(screen() instanceof DownloadHomeFrg);
        activity.findViewById(R.id.btn_to_mine).performClick();
        slide();
        click(mine, "关于");
        slide();
        assertTrue(screen() instanceof AboutFrg);
    }

    private MusicAlbumActivity openAlbum() {
        activity.findViewById(R.id.btn_music_album).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started intents without launching them, so the album activity is
        // built from the recorded intent.
        return Robolectric.buildActivity(MusicAlbumActivity.class, started).setup().get();
    }

    @Test
    public void theMusicAlbumShowsItsPageAndAsksToShareWhenLeavingAnAlbum() {
        MusicAlbumActivity album = openAlbum();
        WebView web = (WebView) album.findViewById(R.id.webview_window);
        // The album page URL carries the device's id as the dddid parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("dddid=" + AppConfig.ANDROID_ID));
        assertEquals("家人相册", ((TextView) album.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.loading_view).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://musicalbum.example/malbum/serv/album.php?id=1");
        // The loading view hides only when onPageFinished runs, which the test calls by hand.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.loading_view).getVisibility());
        album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering yes to the leave question runs the page's share script and keeps the activity
        // open.
        assertEquals("javascript:ddshare()", shadowOf(web).getLastLoadedUrl());
        assertFalse(album.isFinishing());
        album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering no lets the activity finish.
        assertTrue(album.isFinishing());
    }

    @Test
    public void pageLinksOpenTheShareBoardOrAWebScreen() throws Exception {
        MusicAlbumActivity album = openAlbum();
        WebView web = (WebView) album.findViewById(R.id.webview_window);
        // The link carries this JSON URL‑encoded as the p parameter, and its desc is the text
        // shared.
        String share = "{\"title\":\"我的相册\",\"desc\":\"快来看\",\"link\":\"http://musicalbum.example/a\"}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ddip://host/w2c_share?p=" + java.net.URLEncoder.encode(share, "UTF-8"));
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The share board offers four targets.
        assertEquals(4, board.getAdapter().getCount());
        shadowOf(board).performItemClick(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(album).getNextStartedActivity();
        // Entry 0 shows a success toast and starts a chooser whose inner intent's text is the
        // JSON's desc.
        assertEquals("快来看", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        String open = "{\"title\":\"说明\",\"link\":\"http://musicalbum.example/help\"}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ddip://host/w2c_open_webview?p=" + java.net.URLEncoder.encode(open, "UTF-8"));
        Intent page = shadowOf(album).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("说明", screen.getTitle().toString());
        // The web screen's WebView is the content root's first child, and it has loaded the given
        // link.
        WebView help = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://musicalbum.example/help", shadowOf(help).getLastLoadedUrl());
    }

    @Test
    public void aRowsShareButtonSharesItsVideosLink() throws Exception {
        // Uses HomeChannelTest's helpers, which wait for the first channel's first page.
        ListView list = HomeChannelTest.list(HomeChannelTest.firstChannel(activity));
        // Adapter positions count the header, so position 2 is not the first video row.
        list.getAdapter().getView(2, null, list).findViewById(R.id.share_btn).performClick();
        ListView board = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(board).performItemClick(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Board entry 1 shares a text ending in the row video's id as ddvid.
        assertTrue(text.endsWith("?ddvid=1002"));
    }

    @Test
    public void signingOutOfASharePlatformIsConfirmed() {
        ShareHelper.getInstance().logout(activity, c_2.WEIXIN);
        // Logging out of a share platform is confirmed by a toast.
        assertEquals("成功退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppStartsAnalyticsAndPush() {
        // The push agent is enabled once the activity has launched.
        assertTrue(PushAgent.getInstance(activity).isEnabled());
    }
}
