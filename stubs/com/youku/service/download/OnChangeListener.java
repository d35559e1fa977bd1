// Stand-in for the Youku download SDK (cannot be had here).
package com.youku.service.download;

public interface OnChangeListener {

    void onChanged(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void refresh();

    void onReport_FileLength(DownloadInfo info);

    void onReport_Progress(DownloadInfo info);

    void onReport_State(DownloadInfo info);
}
