// Stand-in for the Youku download SDK (cannot be had here): one video's download.
package com.youku.service.download;

public class DownloadInfo {

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_EXCEPTION = 4;

    public String taskId;
    public String videoid;
    public String title;
    /** The video file's address and where it is saved. */
    public String url;
    public String savePath;
    public int state = STATE_WAITING;
    /** Total bytes, and how many have been fetched. */
    public long size;
    public long downloadedSize;

    /** Percent done. */
    public int getProgress() {
        return size > 0 ? (int) (downloadedSize * 100 / size) : 0;
    }
}
