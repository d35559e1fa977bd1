// Stand-in for the Youku player SDK (cannot be had here): the player's settings.
package com.youku.player.goplay;

public class Profile {

    /** Whether a video's opening and closing titles are skipped. */
    public static boolean skipHeadAndTail = true;

    public static boolean isSkipHeadAndTail() {
        return skipHeadAndTail;
    }
}
