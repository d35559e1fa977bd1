/*
 * Picks out, in a list of download items, the entry whose id equals the given head's id; the
 * comparison uses ids only.
 */
package com.zaltaren.guangchangwu.download;

import com.duoduo.common.callback.ItemMatcher;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * Matches a group head's own entry in its parent's list.
 */
class GroupEntryFilter implements ItemMatcher<DownloadItem> {
    final DownloadManager2 owner;
    final DownloadItem head;

    GroupEntryFilter(DownloadManager2 owner, DownloadItem head) {
        this.owner = owner;
        this.head = head;
    }

    @Override
    public boolean match(DownloadItem item) {
        // Compares ids, not instances, so a separate copy of the head with the same id also
        // matches.
        return item.id == head.id;
    }
}
