/*
 * Receives user actions from the player UI and answers queries about playback state and duration.
 */
package com.zaltaren.guangchangwu.ui.player.control;

public interface PlayerControl {
    boolean seekTo(int timeInMs);

    void togglePlayPause();

    void playNext();

    void playPrevious();

    void retry();

    void replay();

    boolean isPlaying();

    int getDuration();

    void exitPlayer();
}
