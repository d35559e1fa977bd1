// Stand-in for the Youku player SDK (cannot be had here): what the server said of a video, and how
// far it has played.
package com.youku.player.module;

public class VideoUrlInfo {

    /** "net" for a stream, "local" for a downloaded file. */
    public String playType = "net";
    public String vid;
    public String title;
    public String url;
    public int durationMills;
    /** Where the opening titles end and the closing titles start, in ms; 0 when there are none. */
    public int headPosition;
    public int tailPosition;
    private int progress;

    public String getVid() {
        return vid;
    }

    public String getPlayType() {
        return playType;
    }

    public int getDurationMills() {
        return durationMills;
    }

    public boolean isHasHead() {
        return headPosition > 0;
    }

    public int getHeadPosition() {
        return headPosition;
    }

    public boolean isHasTail() {
        return tailPosition > 0;
    }

    public int getTailPosition() {
        return tailPosition;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
