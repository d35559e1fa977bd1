/*
 * Hosts the app's main screen and serves as the player's view factory and control surface.
 * onCreate records the activity in static fields, adds the two drawer menus on a first start,
 * wires up the drawer and tab controllers, starts the background service and registers the
 * media-button receiver. Resume and pause are forwarded to the PlayController singleton. Key
 * presses reach the open screen before back brings up the exit dialog. Player commands are handed
 * to the PlaybackController singleton and its current player.
 */
package com.zaltaren.guangchangwu.ui.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.duoduo.base.log.Logger;
import com.duoduo.common.callback.ResultCallback;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.config.AppContext;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.receiver.MediaBtnReceiver;
import com.zaltaren.guangchangwu.service.DuoService;
import com.zaltaren.guangchangwu.ui.controller.HomeDrawerController;
import com.zaltaren.guangchangwu.ui.controller.MainTabController;
import com.zaltaren.guangchangwu.ui.controller.PlayController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.player.control.PlayerView;
import com.zaltaren.guangchangwu.ui.player.control.PlayerViewFactory;
import com.zaltaren.guangchangwu.ui.player.control.VideoPlayController;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.frg.BaseFragment;
import com.zaltaren.guangchangwu.ui.view.frg.MainLeftMenuFrg;
import com.zaltaren.guangchangwu.ui.view.frg.MineHomeFrg;

/**
 * The main screen: the drawers with the menu (left) and the mine page (right), the search entry,
 * the channel and download tabs, and the container the other screens open in. Key presses go first
 * to the screen that is open. It hosts the player screen: it makes the player's overlay, and leaving
 * the player, next and previous go through it; the player's other controls it passes to the open
 * player.
 */
public class MainActivity extends FragmentActivity implements PlayerViewFactory, PlayerControl {

    /**
     * Set in each onCreate, so it holds the most recently created instance.
     */
    public static MainActivity Instance;
    /**
     * One receiver for the whole process, shared by every instance of the activity.
     */
    public static MediaBtnReceiver mediaBtnReceiver = new MediaBtnReceiver();

    public HomeDrawerController drawerController;
    private final MainTabController tabController = new MainTabController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        AppContext.MainActivity = this;
        setContentView(R.layout.activity_main);
        // Only on a first start: after a recreate, the fragment manager restores the menus itself,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.left_menu, new MainLeftMenuFrg())
                    .add(R.id.right_menu, new MineHomeFrg()).commit();
        }
        // The saved state is passed on; it is null on a first start.
        drawerController = new HomeDrawerController(this, savedInstanceState);
        tabController.attach(this);
        startService(new Intent(this, DuoService.class));
        registerReceiver(mediaBtnReceiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        MediaBtnReceiver.setEnabled(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayController.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The player controller pauses before the framework pause, mirroring onResume, where it
        // resumes after it.
        PlayController.getInstance().onPause();
        super.onPause();
    }

    /** Closes the drawer, then runs the menu action. */
    public void performAction(ResultCallback<Object> action) {
        drawerController.closeDrawerWithCallback(action);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen open in the main container gets the key first; a BaseFragment that returns
        // true consumes it.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
        if (current instanceof BaseFragment && ((BaseFragment) current).onKeyEvent(keyCode, event)) {
            return true;
        }
        // When no screen consumes back, the activity asks to exit instead of finishing; a failure
        // showing the dialog is logged, and the key still counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                drawerController.showExitDialog();
            } catch (Exception e) {
                Logger.error("MainActivity", e);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public PlayerView createView(PlayerControl control, VideoSource source) {
        // Every source gets the same VideoPlayController; the source argument is not consulted.
        return new VideoPlayController(this, control);
    }

    @Override
    public void exitPlayer() {
        // Leaving the player goes through FragmentNavigator's pop, like any other screen.
        FragmentNavigator.popMainFragment();
    }

    @Override
    public void playNext() {
        PlaybackController.getInstance().playNext();
    }

    @Override
    public void playPrevious() {
        PlaybackController.getInstance().playPrevious();
    }

    @Override
    public boolean seekTo(int timeInMs) {
        // Seeks on whichever player PlaybackController holds now and returns that player's answer.
        return PlaybackController.getInstance().getPlayer().seekTo(timeInMs);
    }

    @Override
    public void togglePlayPause() {
        PlaybackController.getInstance().getPlayer().togglePlayPause();
    }

    @Override
    public void retry() {
        PlaybackController.getInstance().getPlayer().retry();
    }

    @Override
    public void replay() {
        PlaybackController.getInstance().getPlayer().replay();
    }

    @Override
    public boolean isPlaying() {
        // The playing state comes from the controller itself, not from its player as the other
        // controls do.
        return PlaybackController.getInstance().isPlaying();
    }

    @Override
    public int getDuration() {
        return PlaybackController.getInstance().getPlayer().getDuration();
    }
}
