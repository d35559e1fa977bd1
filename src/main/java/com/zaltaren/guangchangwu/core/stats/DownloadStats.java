package com.zaltaren.guangchangwu.core.stats;

import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;

/**
 * The app's own statistics of downloads, plays and shares, sent as analytics events.
 */
public class DownloadStats {

    public static void onSingleDownload(int taskId) {
        SdkManager.Ins_Analytics.onEvent("download_single", String.valueOf(taskId));
    }

    public static void onAlbumDownload(int headId) {
        SdkManager.Ins_Analytics.onEvent("download_album", String.valueOf(headId));
    }

    public static void logShare(int id) {
        SdkManager.Ins_Analytics.onEvent("share", String.valueOf(id));
    }

    /** A video played from its downloaded file. */
    public static void logPlayDownloaded(int id) {
        SdkManager.Ins_Analytics.onEvent("play_downloaded", String.valueOf(id));
    }

    /** A video played from the network. */
    public static void logPlayOnline(int id) {
        SdkManager.Ins_Analytics.onEvent("play_online", String.valueOf(id));
    }

    public static void reportPlayByName(String name) {
        SdkManager.Ins_Analytics.onEvent("play_name", name);
    }

    public static void reportPlayFailure(String name) {
        SdkManager.Ins_Analytics.onEvent("play_failure", name);
    }

    /** Sends what is still queued; called when the app exits. */
    public static void release() {
        SdkManager.Ins_Analytics.flush(App.getContext());
    }
}
