// Stand-in for the Youku download SDK (cannot be had here). A download is created from the address
// of a video's info (its JSON names the video id, title and file url); the file is then fetched on
// a thread, one download at a time, and each change is reported to the change listener on the main
// thread.
package com.youku.service.download;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.baseproject.utils.Util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadManager {

    private static DownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<String, DownloadInfo> downloads = new HashMap<String, DownloadInfo>();
    private OnChangeListener listener;
    private DownloadInfo running;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        listener = null;
    }

    /** The unfinished downloads, by task id. */
    public synchronized HashMap<String, DownloadInfo> getDownloadingData() {
        return select(false);
    }

    /** The finished downloads, by task id. */
    public synchronized HashMap<String, DownloadInfo> getDownloadedData() {
        return select(true);
    }

    private HashMap<String, DownloadInfo> select(boolean finished) {
        HashMap<String, DownloadInfo> result = new HashMap<String, DownloadInfo>();
        for (DownloadInfo info : downloads.values()) {
            if ((info.state == DownloadInfo.STATE_FINISH) == finished) {
                result.put(info.taskId, info);
            }
        }
        return result;
    }

    public synchronized boolean existsDownloadInfo(String infoUrl) {
        for (DownloadInfo info : downloads.values()) {
            if (infoUrl != null && infoUrl.equals(info.taskId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized DownloadInfo getDownloadInfo(String videoId) {
        for (DownloadInfo info : downloads.values()) {
            if (info.videoid.equals(videoId)) {
                return info;
            }
        }
        return null;
    }

    /** Reads the video's info at infoUrl and starts its download into savePath (a default when null). */
    public void createDownload(final String infoUrl, final String savePath, final OnCreateDownloadListener created) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(Util.read(infoUrl));
                    final DownloadInfo info = new DownloadInfo();
                    info.taskId = infoUrl;
                    info.videoid = json.getString("vid");
                    info.title = json.optString("title");
                    info.url = json.getString("url");
                    info.savePath = savePath != null ? savePath : new File(ActivityThread.currentApplication()
                            .getFilesDir(), "youku/" + info.videoid + ".mp4").getPath();
                    synchronized (DownloadManager.this) {
                        downloads.put(info.taskId, info);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            created.onfinish(true);
                            startDownload(info.taskId);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            created.onOneFailed();
                            created.onfinish(false);
                        }
                    });
                }
            }
        }).start();
    }

    public synchronized void startDownload(String taskId) {
        final DownloadInfo info = downloads.get(taskId);
        if (info == null || info.state == DownloadInfo.STATE_FINISH || info == running) {
            return;
        }
        if (running != null) {
            setState(info, DownloadInfo.STATE_WAITING);
            return;
        }
        running = info;
        setState(info, DownloadInfo.STATE_DOWNLOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(info);
            }
        }).start();
    }

    public synchronized void pauseDownload(String taskId) {
        DownloadInfo info = downloads.get(taskId);
        if (info != null && info.state != DownloadInfo.STATE_FINISH) {
            setState(info, DownloadInfo.STATE_PAUSE);
        }
    }

    public synchronized void stopAllTask() {
        for (DownloadInfo info : downloads.values()) {
            if (info.state == DownloadInfo.STATE_DOWNLOADING || info.state == DownloadInfo.STATE_WAITING) {
                setState(info, DownloadInfo.STATE_PAUSE);
            }
        }
    }

    public synchronized void deleteDownloading(String taskId) {
        DownloadInfo info = downloads.remove(taskId);
        if (info != null) {
            info.state = DownloadInfo.STATE_PAUSE;
            new File(info.savePath).delete();
        }
    }

    public synchronized void deleteDownloaded(DownloadInfo info) {
        downloads.remove(info.taskId);
        new File(info.savePath).delete();
    }

    private void fetch(DownloadInfo info) {
        try {
            File file = new File(info.savePath);
            file.getParentFile().mkdirs();
            long done = file.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            info.size = done + connection.getContentLength();
            info.downloadedSize = done;
            report(info, 0);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                for (int n; info.state == DownloadInfo.STATE_DOWNLOADING && (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    report(info, 1);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (info.state == DownloadInfo.STATE_DOWNLOADING) {
                finish(info, DownloadInfo.STATE_FINISH);
            } else {
                finish(info, info.state);
            }
        } catch (Exception e) {
            finish(info, DownloadInfo.STATE_EXCEPTION);
        }
    }

    private synchronized void finish(DownloadInfo info, int state) {
        running = null;
        setState(info, state);
        for (DownloadInfo waiting : downloads.values()) {
            if (waiting.state == DownloadInfo.STATE_WAITING) {
                startDownload(waiting.taskId);
                break;
            }
        }
    }

    private void setState(DownloadInfo info, int state) {
        info.state = state;
        report(info, 2);
    }

    /** kind 0: the length is known; 1: progress; 2: a new state. Each report is a record of that moment. */
    private void report(DownloadInfo live, final int kind) {
        final DownloadInfo info = new DownloadInfo();
        info.taskId = live.taskId;
        info.videoid = live.videoid;
        info.title = live.title;
        info.url = live.url;
        info.savePath = live.savePath;
        info.state = live.state;
        info.size = live.size;
        info.downloadedSize = live.downloadedSize;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnChangeListener l = listener;
                if (l == null) {
                    return;
                }
                if (kind == 0) {
                    l.onReport_FileLength(info);
                } else if (kind == 1) {
                    l.onReport_Progress(info);
                } else {
                    l.onReport_State(info);
                    if (info.state == DownloadInfo.STATE_FINISH) {
                        l.onFinish(info);
                    }
                }
            }
        });
    }
}
