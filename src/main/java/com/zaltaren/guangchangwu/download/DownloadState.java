package com.zaltaren.guangchangwu.download;

/**
 * A download task's state; getValue is what the database stores.
 */
public enum DownloadState {
    WAITING,
    PREPARING,
    DOWNLODING,
    PAUSE,
    COMPELETED,
    FAILED,
    DELET;

    public int getValue() {
        return ordinal();
    }

    /** The state stored as value, or null for a value no state has. */
    public static DownloadState fromValue(int value) {
        DownloadState[] states = values();
        return value >= 0 && value < states.length ? states[value] : null;
    }
}
