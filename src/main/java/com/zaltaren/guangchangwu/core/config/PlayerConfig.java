package com.zaltaren.guangchangwu.core.config;

/**
 * Player settings and the texts the player and search show.
 */
public class PlayerConfig {

    /** Buffered lead (in the player's length units) at or below which playback waits for more. */
    public static final long BUFFER_PAUSE_LEN = 64 * 1024;
    /** Buffered lead at or above which a waiting playback goes on. */
    public static final long BUFFER_RESUME_LEN = 256 * 1024;
    /** The sleep mode; -1 turns the sleep timer off. */
    public static int SLEEP_MODE = -1;

    public static class Tips {
        public static final String TIP_SEARCH_NONETWORK = "网络不可用，请检查网络后再搜索";
        public static final String TIP_SEARCH_TIP = "请输入要搜索的内容";
        public static final String TIP_CANCEL_SLEEP_BEFORE = "将在";
        public static final String TIP_CANCEL_SLEEP_END = "分钟后退出";
    }
}
