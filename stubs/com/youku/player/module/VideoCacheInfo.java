// Stand-in for the Youku player SDK (cannot be had here): a downloaded video.
package com.youku.player.module;

public class VideoCacheInfo {

    public String videoid;
}
