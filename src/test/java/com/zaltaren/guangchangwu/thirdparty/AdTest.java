/*
 * Tests VideoAdView and the ad queue behind it against the AdNetwork stub. The ad shows over a
 * playing video until its countdown ends, and the countdown, click recording and close button
 * work. An empty batch finishes the ad at once, and ads whose image fails are dropped while each
 * ad keeps its show interval. Each VideoAdView starts loading as soon as it is constructed. The
 * tests wait on visible views or on the stub's show and click lists.
 */
package com.zaltaren.guangchangwu.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.guangchangwu.AppTestSupport;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.VideoAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import adnetwork.AdNetwork;

/** TimePoint, which keeps the ads' show times, reads the device clock that the tests move on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.duoduo.base.time")
public class AdTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
        activity = AppTestSupport.launchMain();
        // These queues and the stub's records are static, so they are emptied before each test to
        // keep one test's ads out of the next.
        ImageLoadQueue.pendingItems.clear();
        AdNetworkQueue.known.clear();
        AdNetworkQueue.page = 0;
        AdNetwork.shows.clear();
        AdNetwork.clicks.clear();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdShowsOverThePlayingVideoUntilItsCountdownEnds() throws Exception {
        AppTestSupport.media(1001, 180000);
        PlaybackController.getInstance().play(null,
                Collections.singletonList(new DownloadItem(1001, "最炫民族风 第1段")), 0);
        // Lets the main-thread work of the play request run before the ad view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final View ad = activity.findViewById(R.id.video_ad);
        AppTestSupport.waitFor(() -> ad.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);
        assertEquals("健身球 限时特价", text(ad, R.id.item_title_tv));
        // Six seconds outlast the countdown, which reads 4 seconds one second in (see the next
        // test), so the whole ad view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void theAdCountsDownTakesAClickAndItsCloseButtonHidesIt() throws Exception {
        // Constructing the view is enough to start loading; nothing else is called before the
        // wait.
        final VideoAdView ad = new VideoAdView(activity);
        AppTestSupport.waitFor(() -> ad.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("广告倒计时4秒", text(ad, R.id.clock_tv));
        ad.findViewById(R.id.click_ad_tv).performClick();
        // Only ad1, the first ad of the first page, has been clicked.
        assertEquals(Arrays.asList("ad1"), AdNetwork.clicks);
        ad.findViewById(R.id.btn_close_ad).performClick();
        assertEquals(View.GONE, ad.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void anEmptyBatchFinishesTheAdAtOnce() throws Exception {
        // Points the server property at a local port where no server is expected. The stub's load
        // answers an empty list when reading the server fails.
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:1/");
        final boolean[] finished = {false};
        VideoAdView ad = new VideoAdView(activity);
        ad.setListener(new VideoAdView.VideoAdStateListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onSkip() {
            }
        });
        AppTestSupport.waitFor(() -> finished[0]);
        assertEquals(View.GONE, ad.findViewById(R.id.ad_layout).getVisibility());
        assertTrue(AdNetwork.shows.isEmpty());
    }

    /**
     * The first page is ad1, ad4 (its image is gone) and ad2 (shown at most every 30 minutes):
     * ad1 shows and ad4's image fails while it waits, so ad4 is dropped; the next ad view drops
     * ad2, which the network only just handed out, and shows ad3 from the next page. Once 30
     * minutes have passed, ad2 shows.
     */
    @Test
    public void theQueueDropsAdsWhoseImageFailsAndKeepsEachAdsInterval() throws Exception {
        new VideoAdView(activity);
        AppTestSupport.waitFor(() -> ImageLoadQueue.pendingItems.size() == 1);
        assertEquals("ad2", ImageLoadQueue.pendingItems.peek().getAdId());
        new VideoAdView(activity);
        AppTestSupport.waitFor(() -> AdNetwork.shows.size() == 2);
        assertEquals(Arrays.asList("ad1", "ad3"), AdNetwork.shows);
        // 31 minutes is past ad2's 30-minute interval; TimePoint reads this moved clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        new VideoAdView(activity);
        AppTestSupport.waitFor(() -> AdNetwork.shows.size() == 3 && ImageLoadQueue.pendingItems.size() == 1);
        // The third view has shown ad1 again with ad2 waiting for its image, so this fourth view
        // shows ad2.
        new VideoAdView(activity);
        AppTestSupport.waitFor(() -> AdNetwork.shows.size() == 4);
        assertEquals(Arrays.asList("ad1", "ad3", "ad1", "ad2"), AdNetwork.shows);
    }
}
