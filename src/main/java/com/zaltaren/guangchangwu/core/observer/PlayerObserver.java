package com.zaltaren.guangchangwu.core.observer;

/**
 * Told when the play-control panel is folded or unfolded.
 */
public interface PlayerObserver {

    void onToggle(boolean collapsed);
}
