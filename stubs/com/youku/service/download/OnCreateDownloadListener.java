// Stand-in for the Youku download SDK (cannot be had here).
package com.youku.service.download;

/** Told how creating a download went. */
public abstract class OnCreateDownloadListener {

    public abstract void onfinish(boolean success);

    public abstract void onDownloadFailed();

    public abstract void onOneFailed();
}
