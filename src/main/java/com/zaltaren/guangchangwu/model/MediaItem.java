package com.zaltaren.guangchangwu.model;

import java.util.List;

/**
 * The item being played and its place in the list it was chosen from.
 */
public class MediaItem {

    private final List<DownloadItem> list;
    private final int position;

    public MediaItem(List<DownloadItem> list, int position) {
        this.list = list;
        this.position = position;
    }

    public DownloadItem getItem() {
        return list.get(position);
    }

    public int getId() {
        return getItem().id;
    }

    public String getTitle() {
        return getItem().title;
    }

    /** The key the play history keeps the item under. */
    public String getRecordKey() {
        return getItem().source + "_" + getItem().id;
    }

    public boolean isFirst() {
        return position == 0;
    }

    public boolean isLast() {
        return position == list.size() - 1;
    }

    public DownloadItem getNext() {
        return isLast() ? null : list.get(position + 1);
    }

    public DownloadItem getPrevious() {
        return isFirst() ? null : list.get(position - 1);
    }
}
