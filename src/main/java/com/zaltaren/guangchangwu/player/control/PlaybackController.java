package com.zaltaren.guangchangwu.player.control;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.MediaItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.thirdparty.youku.YoukuPlayerActivity;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;
import com.zaltaren.guangchangwu.ui.view.frg.DuoMvFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the play list: which list is playing, and where. play opens the player screen for the item
 * (the app's own player, or the Youku player for Youku items); next and previous move through the
 * list round, opening the next item's player in place of the open one.
 */
public class PlaybackController {

    public static final String PLAYER_TAG = "PlayerFrg";

    private static final PlaybackController instance = new PlaybackController();

    private List<DownloadItem> list = new ArrayList<DownloadItem>();
    private int position = -1;
    /** The open Youku player screen's controls, while it is open. */
    public PlayerControl youkuPlayer;

    public static PlaybackController getInstance() {
        return instance;
    }

    /** Plays the list from position; album is the group the list belongs to. */
    public void play(DownloadItem album, List<DownloadItem> items, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        this.list = new ArrayList<DownloadItem>(items);
        this.position = position;
        open();
    }

    private void open() {
        if (FragmentNavigator.findFragment(PLAYER_TAG) != null) {
            FragmentNavigator.popMainFragment();
        }
        if (getCurrentItem().source == VideoSource.Youku) {
            MainActivity.Instance.startActivity(new Intent(MainActivity.Instance, YoukuPlayerActivity.class));
        } else {
            FragmentNavigator.showMainFragment(new DuoMvFrg(), PLAYER_TAG);
        }
    }

    public DownloadItem getCurrentItem() {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public MediaItem getCurrentMedia() {
        return getCurrentItem() == null ? null : new MediaItem(list, position);
    }

    public String getCurrentTitle() {
        DownloadItem item = getCurrentItem();
        return item == null ? null : item.title;
    }

    /** The open player, or null when none is open. */
    public PlayerControl getPlayer() {
        Fragment player = FragmentNavigator.findFragment(PLAYER_TAG);
        return player != null && player.isAdded() ? (PlayerControl) player : youkuPlayer;
    }

    public boolean isPlaying() {
        PlayerControl player = getPlayer();
        return player != null && player.isPlaying();
    }

    public void playNext() {
        moveTo(position + 1);
    }

    public void playPrevious() {
        moveTo(position - 1);
    }

    /** The list plays round: past the last comes the first, and before the first the last. */
    private void moveTo(int next) {
        if (!list.isEmpty()) {
            position = (next + list.size()) % list.size();
            open();
        }
    }
}
