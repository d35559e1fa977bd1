package com.zaltaren.guangchangwu.model;

/**
 * Where a video comes from: the app's own server or Youku. It picks the player, the download agent
 * and the share link.
 */
public enum VideoSource {
    Duoduo,
    Youku;

    /** The source with that name, or null for an unknown or missing one. */
    public static VideoSource fromString(String name) {
        for (VideoSource source : values()) {
            if (source.name().equals(name)) {
                return source;
            }
        }
        return null;
    }
}
