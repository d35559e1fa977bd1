package com.zaltaren.guangchangwu.media;

import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;

/**
 * The playing video's progress, as its player last reported it, and seeking in it.
 */
public class PlaybackManager {

    private static final PlaybackManager instance = new PlaybackManager();

    private int playProgress;
    private int bufferProgress;

    public static PlaybackManager getInstance() {
        return instance;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public void seekTo(int positionMs) {
        PlayerControl player = PlaybackController.getInstance().getPlayer();
        if (player != null) {
            player.seekTo(positionMs);
        }
    }
}
