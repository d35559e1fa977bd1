/*
 * Builds the player UI for one video source, wired to the given PlayerControl.
 */
package com.zaltaren.guangchangwu.ui.player.control;

import com.zaltaren.guangchangwu.model.VideoSource;

public interface PlayerViewFactory {
    PlayerView createView(PlayerControl control, VideoSource source);
}
