package com.zaltaren.guangchangwu.data;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.ArrayList;

/**
 * A page, or the pages loaded so far, of items: whether the server has more, and the group's name
 * where it is shown as a group.
 */
public class AlbumList extends ArrayList<DownloadItem> {

    private boolean hasMore;
    private String name;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
