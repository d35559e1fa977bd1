/*
 * Lists what a player UI must take from playback: state and event callbacks, timing and buffering
 * updates, title, visibility, idle and error display, and release, along with the PlayerControl it
 * sends user actions back to.
 */
package com.zaltaren.guangchangwu.ui.player.control;

import android.view.View;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;
import com.zaltaren.guangchangwu.media.state.PlayerState;

public interface PlayerView {
    View getView();

    void setDuration(int duration);

    void onVideoSizeChanged(int width, int height);

    void onPlayerEvent(PlayerListener.PlayerEvent event);

    void setState(PlayerState state);

    void setPlayerControl(PlayerControl control);

    void setTitle(String title);

    void setVisible(boolean visible);

    void onPlayStarted();

    void onBufferPercent(int percent);

    /**
     * VideoPlayController ignores both codes and always returns true.
     */
    boolean showError(int what, int extra);

    void showIdle();

    void updateProgress(int current);

    /** Shows a position and a length, both in ms. */
    void setTime(int current, int duration);

    void onRelease();
}
