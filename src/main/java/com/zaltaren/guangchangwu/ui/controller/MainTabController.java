/*
 * Builds the bottom tab bar and its view pager for the main activity and keeps the two in step.
 * attach subscribes a download observer, builds tabs from four parallel arrays while skipping
 * channels listed in the hide_channel_id config, then sets the download badge. Tab clicks go
 * through selectTabIndex and page swipes through onPageSelected, and both restyle every tab view.
 * A channel requested by selectTabId before the tabs exist waits in pendingChannelId until
 * buildTabs ends. switchFragment separately shows one fragment at a time in a container.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.duoduo.base.log.Logger;
import com.duoduo.ui.widget.BadgeView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.ui.util.ConfigFilter;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadHomeFrg;
import com.zaltaren.guangchangwu.ui.view.frg.HomeFrg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainTabController implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private static final String TAG = "maintabcontroller";
    private TabsAdapter adapter = null;
    private DownloadListener downloadObserver = new TabBadgeUpdater(this);
    private ViewPager viewPager;
    FragmentActivity activity;
    View dockView;
    private LayoutInflater inflater;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    public void attach(FragmentActivity activity)
    {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, this.downloadObserver);
        buildTabs();
        // Runs after buildTabs because dockView, the badge anchor, is only set there.
        updateBadge(AppConfig.getInstance().getDownloadingCount());
    }

    /**
     * Zero hides the badge and larger counts are capped in the text, e.g. 7 shows "7" and 150
     * shows "99+". Without the download tab's dock view nothing changes.
     */
    private void updateBadge(int downloadingCount)
    {
        if (dockView != null)
        {
            if (downloadingCount == 0)
                BadgeView.hide(activity, dockView);
            else
            {
                String countText = downloadingCount > 99 ? "99+" : downloadingCount + "";
                BadgeView.show(activity, dockView, countText);
            }
        }
    }

    /**
     * tabId is a channel id (DownloadItem.id), not a position. Until buildTabs sets ready, the id
     * is only remembered, and a later call overwrites it.
     */
    public void selectTabId(int tabId)
    {
        if (ready)
        {
            selectPendingChannel(tabId);
        } else
        {
            this.pendingChannelId = tabId;
        }
    }

    // create all tab buttons
    @SuppressWarnings("ResourceType")
    private void buildTabs()
    {
        // Hidden channel ids come back as strings, hence the "" + item.id lookup below.
        HashSet<String> hideChannelIds = ConfigFilter.parseSet("hide_channel_id");
        inflater = LayoutInflater.from(activity);
        tabPanel = (LinearLayout) activity.findViewById(R.id.main_tab_panel);
        // A width of 0 with weight 1 gives each visible tab an equal share of the panel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // The loop walks fragmentClasses, so index i must line up across tabItems, normalIcons and
        // pressedIcons too.
        int count = fragmentClasses.length;
        tabCount = 0;
        tabViews.clear();
        viewPager = (ViewPager) activity.findViewById(R.id.main_pager);
        // A limit of 5 keeps all four pages alive when they go off screen.
        viewPager.setOffscreenPageLimit(5);
        ready = true;
        adapter = new TabsAdapter(activity.getSupportFragmentManager(), viewPager);
        for (int i = 0; i < count; i++)
        {
            {
                DownloadItem item = tabItems[i];
                if (item != null)
                {
                    if (hideChannelIds.contains("" + item.id)) // 跳过要隐藏的tab）
                        continue;
                    View view = createTabView(i);
                    // The tag is the visible position, not i. With channel 2 hidden, channels 1, 3
                    // and 0 get tags 0, 1 and 2, matching their pager positions.
                    view.setTag(tabCount);
                    view.setOnClickListener(this);
                    tabViews.add(view);
                    tabPanel.addView(view, params);
                    // Channel 0 is the download tab; its dock_tv view anchors the download-count
                    // badge.
                    if (item.id == 0)
                        dockView = view.findViewById(R.id.dock_tv);
                    // The adapter, tabViews, visibleTabs and both icon lists grow together, so one
                    // visible index addresses each of them.
                    adapter.addTab(tabItems[i].title, tabItems[i].title, fragmentClasses[i], tabItems[i].toBundle());
                    visibleTabs.add(tabItems[i]);
                    normalIconIds.add(normalIcons[i]);
                    pressedIconIds.add(pressedIcons[i]);
                    tabCount++;
                }
            }
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Runs after all pages are added; otherwise selectTabIndex would reject every index.
        applyPendingSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        if (tabChangeListener != null)
            tabChangeListener.onTabChanged(visibleTabs.get(position).title);
        updateTabStyles(position);
    }

    private void applyPendingSelection()
    {
        // -1 means no request; otherwise the pending id is consumed once. A hidden or unknown
        // channel leaves no tab selected or styled here.
        if (pendingChannelId != -1)
        {
            selectPendingChannel(pendingChannelId);
            pendingChannelId = -1;
        } else
            selectTabIndex(0);
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // The tag set in buildTabs is an Integer; a missing tag or bad value is only logged.
            int index = Integer.parseInt(v.getTag().toString());
            selectTabIndex(index);
        } catch (Exception e)
        {
            Logger.error(TAG, e);
        }
    }

    private int selectedColor = Color.parseColor("#f56d01");
    private int normalColor = Color.parseColor("#3f3f3f");
    private Class<?>[] fragmentClasses = {HomeFrg.class, HomeFrg.class, HomeFrg.class, DownloadHomeFrg.class};
    /**
     * 1：广场舞, 2：健康养生, 3: 戏曲红歌
     */
    private DownloadItem[] tabItems = {new DownloadItem(1, "广场舞"), new DownloadItem(2, "健康养生"), new DownloadItem(3, "戏曲红歌"), new DownloadItem(0, "下载")};
    private int[] normalIcons = {R.drawable.icon_dance_normal, R.drawable.icon_healthy_normal, R.drawable.icon_opera_normal, R.drawable.icon_download_normal};
    private int[] pressedIcons = {R.drawable.icon_dance_pressed, R.drawable.icon_healthy_pressed, R.drawable.icon_opera_pressed, R.drawable.icon_download_pressed};
    /**
     * -1 marks "no pending channel"; the channel ids used here are 0 or above.
     */
    private int pendingChannelId = -1;
    private boolean ready = false;
    /**
     * Counts visible tabs only, so it is smaller than fragmentClasses.length when channels are
     * hidden.
     */
    private int tabCount = 0;
    private LinearLayout tabPanel = null;
    private List<DownloadItem> visibleTabs = new ArrayList<DownloadItem>();
    private List<Integer> normalIconIds = new ArrayList<Integer>();
    private List<Integer> pressedIconIds = new ArrayList<Integer>();
    private List<View> tabViews = new ArrayList<View>();

    private TabHost.OnTabChangeListener tabChangeListener = null;

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener)
    {
        this.tabChangeListener = listener;
    }

    private View createTabView(int index)
    {
        View view = inflater.inflate(R.layout.main_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabItems[index].title);
        return view;
    }

    /**
     * Selects the first visible tab whose id matches; an id with no visible tab is ignored.
     */
    private void selectPendingChannel(int channelId)
    {
        for (int i = 0; i < visibleTabs.size(); i++)
        {
            DownloadItem item = visibleTabs.get(i);
            if (item.id == channelId)
            {
                selectTabIndex(i);
                break;
            }
        }
    }

    private void selectTabIndex(int index)
    {
        // Every list indexed by position is checked, so a negative or too-large index is ignored
        // without moving the pager.
        if (index < 0 || index >= tabCount || index >= adapter.getCount() || index >= visibleTabs.size())
            return;
        viewPager.setCurrentItem(index);
        updateTabStyles(index);
    }

    private void updateTabStyles(int selIndex)
    {
        // Only selIndex gets the selected color and pressed icon; every other tab is reset, so no
        // earlier highlight lingers.
        for (int i = 0; i < tabViews.size(); i++)
        {
            View view = tabViews.get(i);
            ImageView iv = (ImageView) view.findViewById(R.id.imageview);
            TextView tv = (TextView) view.findViewById(R.id.textview);
            tv.setTextColor(i == selIndex ? selectedColor : normalColor);
            iv.setImageResource(i == selIndex ? pressedIconIds.get(i) : normalIconIds.get(i));
        }
    }

    public class TabsAdapter extends FragmentPagerAdapter
    {

        private final ArrayList<TabEntry> entries = new ArrayList<TabEntry>();
        /**
         * Fragments are instantiated against MainActivity.Instance, which must exist when the
         * adapter is built.
         */
        private final Context context = MainActivity.Instance;
        private final ViewPager pager;

        public void addTab(String tag, String title, Class<?> clss, Bundle args)
        {
            TabEntry info = new TabEntry(tag, title, clss, args);
            entries.add(info);
            notifyDataSetChanged();
        }

        @Override
        public final int getCount()
        {
            return entries.size();
        }

        @Override
        public final Fragment getItem(int position)
        {
            // Each fragment is created on first request from the tab's class and arguments, then
            // cached in its entry, so later calls return the same one.
            TabEntry entry = entries.get(position);
            if (entry.fragment == null)
                entry.fragment = Fragment.instantiate(context, entry.fragmentClass.getName(), entry.arguments);
            return entry.fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The modulo maps any position onto an entry, and an empty adapter yields null instead
            // of indexing an empty list.
            return entries.size() == 0 ? null : entries.get(position % entries.size()).title;
        }

        public void resumeFragments()
        {
            // Calls the lifecycle method directly, and only on fragments already created and
            // added; pages never built are skipped.
            for (TabEntry fragment : entries)
            {
                if (fragment == null)
                    continue;
                if (fragment.fragment != null && fragment.fragment.isAdded())
                    fragment.fragment.onResume();
            }
        }

        public void pauseFragments()
        {
            for (TabEntry fragment : entries)
            {
                if (fragment == null)
                    continue;
                if (fragment.fragment != null && fragment.fragment.isAdded())
                    fragment.fragment.onPause();
            }
        }

        class TabEntry
        {
            private final Class<?> fragmentClass;
            private final Bundle arguments;
            public String title;
            public Fragment fragment;

            TabEntry(String _tag, String _title, Class<?> _class, Bundle _args)
            {
                fragmentClass = _class;
                arguments = _args;
                title = _title;
                fragment = null;
            }
        }

        public TabsAdapter(FragmentManager fm, ViewPager pager)
        {
            super(fm);
            this.pager = pager;
            // The adapter attaches itself to the pager while it still has no entries.
            this.pager.setAdapter(this);
        }
    }

    /**
     * Does nothing when f is already current. Otherwise it hides the current fragment, then adds f
     * under fragmentId if no fragment has that tag, or shows f if one does. f is then recorded as
     * current.
     */
    public void switchFragment(int container, Fragment f, String fragmentId)
    {
        if (currentFragment != f)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null)
            {
                transaction.hide(currentFragment);
            }
            Fragment nextFragment = fragmentManager.findFragmentByTag(fragmentId);
            if (nextFragment == null)
            {
                transaction.add(container, f, fragmentId);
            } else
            {
                transaction.show(f);
            }
            // Commits even after the activity has saved its state, at the cost that this change
            // can be lost when that state is restored.
            transaction.commitAllowingStateLoss();
            currentFragment = f;
        }
    }
}
