package com.zaltaren.guangchangwu.model;

import android.os.Bundle;

import com.youku.service.download.DownloadInfo;
import com.zaltaren.guangchangwu.download.DownloadState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One record of the app: a channel, a collection or album (a group head), a video, or a download
 * task. toBundle/fromBundle carry a copy of it, as fragment arguments or to copy it.
 */
public class DownloadItem implements Serializable {

    /** Told when a shown item's counts change. */
    public interface ItemListener {
        void onItemChanged(DownloadItem item);
    }

    private static final String BUNDLE_KEY = "download_item";

    public int id;
    public int albumId;
    public int parentId;
    public String parentName;
    public String title;
    public String artist;
    public String category;
    public String groupKey;

    /** The app's own server, unless the item says otherwise. */
    public VideoSource source = VideoSource.Duoduo;
    /** Where the item was found (a search's origin, a push), for the statistics. */
    public String playSrc;
    public String videoId;
    public String url;
    public String coverUrl;

    public ResourceType resType;
    public ResourceType childType;
    public int childCount;

    public String description;
    public String type;
    public String score;
    public String year;
    public String area;
    public String subArea;
    public String lang;
    public String tags;
    public int playCount;
    public int duration;
    public boolean isEnd;

    public DownloadState state;
    public long fileLength;
    public long downloadedSize;
    public int progress;
    public String filePath;
    public String tempFilePath;
    public String savePath;

    /** Group display: the tasks in the group and how many of them are finished. */
    public int count;
    public int finishedCount;
    public transient ItemListener listener;

    public DownloadItem() {
    }

    /** A channel: its id and title. */
    public DownloadItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public boolean isFinished() {
        return state == DownloadState.COMPELETED;
    }

    /** Takes the state, progress, size and file of the task's Youku download. */
    public void update(DownloadInfo info) {
        switch (info.state) {
            case DownloadInfo.STATE_FINISH:
                state = DownloadState.COMPELETED;
                break;
            case DownloadInfo.STATE_DOWNLOADING:
                state = DownloadState.DOWNLODING;
                break;
            case DownloadInfo.STATE_PAUSE:
                state = DownloadState.PAUSE;
                break;
            case DownloadInfo.STATE_EXCEPTION:
                state = DownloadState.FAILED;
                break;
            default:
                state = DownloadState.WAITING;
                break;
        }
        progress = info.getProgress();
        fileLength = info.size;
        downloadedSize = info.downloadedSize;
        filePath = info.savePath;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            bundle.putByteArray(BUNDLE_KEY, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bundle;
    }

    /** A copy of the item the bundle carries, or null when it carries none. */
    public static DownloadItem fromBundle(Bundle bundle) {
        byte[] bytes = bundle == null ? null : bundle.getByteArray(BUNDLE_KEY);
        if (bytes == null) {
            return null;
        }
        try {
            return (DownloadItem) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
