package com.zaltaren.guangchangwu.download;

import android.os.Handler;
import android.os.Message;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one item's file from its url into the item's folder, on its own thread. It writes to
 * tempFilePath, resuming what an earlier run left there, and renames it to filePath when done.
 * Each report goes to the handler: what is the ReportType's ordinal, obj the item and, for a state
 * change, arg1 the state's value.
 */
public class DownloadTask implements Runnable {

    private final DownloadItem item;
    private final Handler handler;
    private volatile DownloadState state;
    private volatile boolean stopped;
    private volatile Thread thread;

    public DownloadTask(DownloadItem item, Handler handler) {
        this.item = item;
        this.handler = handler;
        this.state = item.state == null ? DownloadState.WAITING : item.state;
        String dir = AppConfig.getItemDir(item);
        item.filePath = dir + "/" + item.id + ".mp4";
        item.tempFilePath = item.filePath + ".tmp";
    }

    public DownloadItem getItem() {
        return item;
    }

    public DownloadState getState() {
        return state;
    }

    /** A paused transfer whose thread has not yet ended is replaced by a new one. */
    public synchronized void start() {
        if (thread == null || !thread.isAlive() || stopped) {
            stopped = false;
            thread = new Thread(this, "download-" + item.id);
            thread.start();
        }
    }

    /**
     * Stops the transfer; reports it sent before but not yet taken are dropped. With notify false
     * the pause is not reported.
     */
    public synchronized void pause(boolean notify) {
        stopped = true;
        state = DownloadState.PAUSE;
        for (ReportType type : ReportType.values()) {
            handler.removeMessages(type.ordinal(), item);
        }
        if (notify) {
            send(ReportType.STATE_CHANGED, state);
        }
    }

    /** Stops the transfer for good, reporting nothing. */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            changeState(DownloadState.DOWNLODING);
            File temp = new File(item.tempFilePath);
            temp.getParentFile().mkdirs();
            long done = temp.length();
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code);
                }
                done = 0;
            }
            long length = done + connection.getContentLength();
            if (length != item.fileLength) {
                item.fileLength = length;
                report(ReportType.FILELENGTH_REPORT, state);
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, done > 0);
            try {
                byte[] buffer = new byte[8192];
                for (int n; live() && (n = in.read(buffer)) > 0;) {
                    // Checked with the write, so a replaced or paused transfer writes nothing more.
                    synchronized (this) {
                        if (!live()) {
                            break;
                        }
                        out.write(buffer, 0, n);
                    }
                    done += n;
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != item.progress) {
                        item.progress = progress;
                        report(ReportType.PROGRESS_REPORT, state);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            synchronized (this) {
                if (live()) {
                    if (!temp.renameTo(new File(item.filePath))) {
                        throw new java.io.IOException("cannot move " + temp);
                    }
                    changeState(DownloadState.COMPELETED);
                }
            }
        } catch (Exception e) {
            if (live()) {
                state = DownloadState.FAILED;
                report(ReportType.ERROR, state);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void changeState(DownloadState newState) {
        state = newState;
        report(ReportType.STATE_CHANGED, newState);
    }

    /** True on the task's current transfer thread until it is stopped. */
    private boolean live() {
        return !stopped && thread == Thread.currentThread();
    }

    /** Reports while the transfer is live; a pause either comes after the report or drops it. */
    private synchronized void report(ReportType type, DownloadState reported) {
        if (live()) {
            send(type, reported);
        }
    }

    private void send(ReportType type, DownloadState reported) {
        Message msg = handler.obtainMessage(type.ordinal(), reported.getValue(), 0, item);
        handler.sendMessage(msg);
    }
}
