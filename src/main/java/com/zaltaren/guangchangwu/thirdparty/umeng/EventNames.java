/*
 * Holds event name constants for analytics calls; one is defined.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

/**
 * 统计事件名定义
 */
public class EventNames {
    public static final String EVENT_MUSIC_ALBUM = "EVENT_MUSIC_ALBUM";
}
