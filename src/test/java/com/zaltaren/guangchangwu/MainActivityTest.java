package com.zaltaren.guangchangwu;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.zaltaren.guangchangwu.ui.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void launchShowsTheChannelAndDownloadTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.main_tab_panel);
        assertEquals(4, tabs.getChildCount());
    }
}
