package com.zaltaren.guangchangwu.base.observer;

/**
 * An observer of OBSERVER_PLAY events (a play mode was chosen).
 */
public interface PlayEvent {
}
