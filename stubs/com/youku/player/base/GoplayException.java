// Stand-in for the Youku player SDK (cannot be had here): a video the user may not play.
package com.youku.player.base;

public class GoplayException extends Exception {

    public GoplayException(String message) {
        super(message);
    }
}
