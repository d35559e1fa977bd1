/*
 * Runs the home screen's drawers, search entry and back-press chain for one activity. The
 * constructor stores the activity in a static field, which the static exitApp and the click
 * listeners share. It then resolves the home screen activity once and wires the views. Small
 * listener classes hold this controller and reach into its drawer layout and drawerCallback.
 * DrawerAnimationListener locks the right drawer on every close, so onClick unlocks it before
 * opening it.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.duoduo.common.callback.ResultCallback;
import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.util.ClickThrottle;
import com.duoduo.ui.widget.duodialog.DialogButton;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.manager.app.AppManager;
import com.zaltaren.guangchangwu.receiver.MediaBtnReceiver;
import com.zaltaren.guangchangwu.service.DuoService;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.SearchFrg;

public class HomeDrawerController implements View.OnClickListener, TabHost.OnTabChangeListener
{
    public HomeDrawerController(FragmentActivity activity, Bundle savedInstanceState)
    {
        HomeDrawerController.activity = activity;
        // Resolved once here for launchHome; a null result means launchHome later does nothing.
        this.homeResolveInfo = activity.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        initViews();
    }

    private BackPressHandler backPressHandler;
    ResultCallback<Object> drawerCallback;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews installs it.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerAnimationListener(this);

    @Override
    public void onTabChanged(String tabid)
    {
    }

    private EditText searchInput;

    /**
     * Needs the activity's layout to be set already, since every view is looked up by id. The
     * album button gets its own listener; the mine button and the search input route to onClick.
     */
    private void initViews()
    {
        feedbackAgent = new com.umeng.fb.a_2(HomeDrawerController.activity);
        activity.findViewById(R.id.btn_to_setting).setOnClickListener(new DrawerToggleListener(this));
        activity.findViewById(R.id.btn_music_album).setOnClickListener(new MusicAlbumClickListener(this));
        activity.findViewById(R.id.btn_to_mine).setOnClickListener(this);
        searchInput = (EditText) activity.findViewById(R.id.search_input_btn);
        searchInput.setOnClickListener(this);
        // An empty online value keeps the layout's own hint.
        String hintText = SdkManager.Ins_Analytics.getOnlineConfig("search_hot_key", "");
        if (!StringUtil.isEmpty(hintText))
            searchInput.setHint(hintText);
        // *********** 布局
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(this.drawerListener);
        // A transparent scrim leaves the content undimmed while the drawer animation scales and
        // moves it.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    /**
     * The callback is stored only when a layout exists. onDrawerClosed calls it once with nulls
     * and then clears it. A newer call replaces a callback that is still pending.
     */
    public void closeDrawerWithCallback(ResultCallback<Object> callback)
    {
        if (drawerLayout != null)
        {
            drawerCallback = callback;
            drawerLayout.closeDrawers();
        }
    }

    public final boolean isExitDialogShown()
    {
        return DuoDialog.create(MainActivity.Instance, com.zaltaren.guangchangwu.R.id.common_dialog).isShowing();
    }

    public void setBackPressHandler(BackPressHandler handler)
    {
        this.backPressHandler = handler;
    }

    public void clearBackPressHandler()
    {
        this.backPressHandler = null;
    }

    /**
     * Each step may consume the back press and end the chain: first an open common dialog, then a
     * registered BackPressHandler, then popping a main fragment. Only if none of them consumes it
     * is the dialog shown, with confirm (quit), hide-to-home and cancel buttons; cancel has no
     * listener.
     */
    public final void showExitDialog() throws Exception
    {
        if (DuoDialog.create(MainActivity.Instance, com.zaltaren.guangchangwu.R.id.common_dialog).onBackPressed())
            return;
        if (this.backPressHandler != null && this.backPressHandler.handleBackPress())
            return;
        if (FragmentNavigator.popMainFragment())
            return;
        DuoDialog.create(MainActivity.Instance, com.zaltaren.guangchangwu.R.id.common_dialog).show("提示", "您确定要退出么？",
                new DialogButton[]{
                        new DialogButton("确定", new ExitConfirmListener(this)),
                        new DialogButton("隐藏", new HomeLaunchListener(this)),
                        new DialogButton("取消", null)
                });
    }

    final void launchHome()
    {
        ResolveInfo resolveInfo = this.homeResolveInfo;
        if (resolveInfo == null)
            return;
        ActivityInfo androidInfo = resolveInfo.activityInfo;
        if (androidInfo == null)
            return;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // An explicit component plus the launcher category brings the resolved home app to the
        // front.
        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        homeIntent.setComponent(new ComponentName(androidInfo.packageName, androidInfo.name));
        startActivitySafely(homeIntent);
    }

    private void startActivitySafely(Intent intent)
    {
        // NEW_TASK starts the activity in its own task; any failure to start is printed and
        // swallowed, so the caller continues.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            activity.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Works through the static activity, so a controller must have been constructed before this
     * runs.
     */
    public static void exitApp()
    {
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets the rest of the teardown still run.
            activity.unregisterReceiver(MainActivity.mediaBtnReceiver);
            MediaBtnReceiver.setEnabled(activity, false);
        } catch (IllegalArgumentException e1)
        {
        }
        SdkManager.Ins_Analytics.flush(activity);
        AppManager.getInstance().release();
        AppConfig.getInstance().release();
        DownloadStats.release();
        DuoService.shutdown();
    }

    /**
     * Static, so every instance and exitApp see the activity of the latest constructed controller.
     */
    static FragmentActivity activity;
    DrawerLayout drawerLayout;
    private com.umeng.fb.a_2 feedbackAgent;
    private ResolveInfo homeResolveInfo;

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.search_input_btn:
                // A throttle keyed "Search" decides whether this tap may put SearchFrg into the
                // child container.
                if (ClickThrottle.isAllowed("Search"))
                    FragmentNavigator.replaceMainFragment(R.id.app_child_layout, new SearchFrg());
                break;
            case R.id.btn_to_mine:
                // A close locks the right drawer (DrawerAnimationListener), so it is unlocked first.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Lets a screen claim the back press; returning true stops showExitDialog before fragment
     * popping and the dialog.
     */
    public interface BackPressHandler
    {
        boolean handleBackPress();
    }
}
