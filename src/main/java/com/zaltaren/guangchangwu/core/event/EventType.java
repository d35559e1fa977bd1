package com.zaltaren.guangchangwu.core.event;

/**
 * The channels of the EventBus: observers register under one, and subscribers are called for the
 * observers of theirs.
 */
public enum EventType {
    OBSERVER_DOWNLOAD,
    OBSERVER_PLAY,
    OBSERVER_MVCACHE
}
