package com.zaltaren.guangchangwu.core.observer;

/**
 * A PlayerObserver that ignores the panel's events.
 */
public abstract class PlayControlListenerBase implements PlayerObserver {

    @Override
    public void onToggle(boolean collapsed) {
    }
}
