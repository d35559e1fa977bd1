package com.zaltaren.guangchangwu.media.mode;

/**
 * How playback goes on after a video: CIRCLE plays the list round and round.
 */
public enum PlayMode {
    CIRCLE
}
