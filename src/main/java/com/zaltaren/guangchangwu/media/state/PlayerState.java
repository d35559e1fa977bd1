package com.zaltaren.guangchangwu.media.state;

/**
 * What a player is doing.
 */
public enum PlayerState {
    PREPAREING,
    PREPARED,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}
