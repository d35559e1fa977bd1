/*
 * Hosts the Youku player full screen and serves as the PlayerControl that PlaybackController talks
 * to. onCreate builds a black root view, creates the player manager pointed at the app's server,
 * and passes the current item's video id to it. createView, when called with the plugin's control,
 * stores it and adds its overlay to the root. Playback calls are forwarded to that stored control,
 * except next, previous and exit, which close this screen.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.player.control.PlayerView;
import com.zaltaren.guangchangwu.ui.player.control.PlayerViewFactory;
import com.zaltaren.guangchangwu.ui.player.control.VideoPlayController;

/**
 * The player screen of a Youku video: the Youku player with DuoYoukuPlugin and its overlay, full
 * screen in landscape. Next and previous close it and open the next item's player.
 */
public class YoukuPlayerActivity extends Activity implements PlayerViewFactory, PlayerControl {

    private DuoYoukuPlayerManager manager;
    private FrameLayout root;
    /**
     * The plugin's control, stored by createView; the forwarding methods below call it.
     */
    private PlayerControl plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        manager = new DuoYoukuPlayerManager(this) {
            @Override
            protected String getVideoServer() {
                return NetworkManager.getServerUrl();
            }
        };
        manager.onCreate();
        // Publishes whatever createView has stored by this point.
        PlaybackController.getInstance().youkuPlayer = plugin;
        // Plays the item that PlaybackController currently points at.
        manager.playVideo(PlaybackController.getInstance().getCurrentItem().videoId);
    }

    @Override
    public PlayerView createView(PlayerControl control, VideoSource source) {
        plugin = control;
        VideoPlayController view = new VideoPlayController(this, control);
        root.addView(view.getView());
        return view;
    }

    @Override
    protected void onPause() {
        manager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        manager.onDestroy();
        // Cleared only if it still holds this screen's plugin, so a newer Youku screen opened by
        // playNext keeps its registration even when this onDestroy runs after the new onCreate.
        if (PlaybackController.getInstance().youkuPlayer == plugin) {
            PlaybackController.getInstance().youkuPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void playNext() {
        // This screen finishes first; PlaybackController then opens the next item's player, either
        // the Youku screen or the app's own.
        finish();
        PlaybackController.getInstance().playNext();
    }

    @Override
    public void playPrevious() {
        finish();
        PlaybackController.getInstance().playPrevious();
    }

    @Override
    public void exitPlayer() {
        // Only closes this screen; the play list position stays as it is.
        finish();
    }

    @Override
    public boolean seekTo(int timeInMs) {
        return plugin.seekTo(timeInMs);
    }

    @Override
    public void togglePlayPause() {
        plugin.togglePlayPause();
    }

    @Override
    public void retry() {
        plugin.retry();
    }

    @Override
    public void replay() {
        plugin.replay();
    }

    @Override
    public boolean isPlaying() {
        return plugin.isPlaying();
    }

    @Override
    public int getDuration() {
        return plugin.getDuration();
    }
}
