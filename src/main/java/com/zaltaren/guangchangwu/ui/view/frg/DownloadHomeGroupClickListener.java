/*
 * Group-click callback for the download home fragment's expandable list that consumes every group
 * tap.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.widget.ExpandableListView;

class DownloadHomeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DownloadHomeFrg downloadHomeFrg;

    DownloadHomeGroupClickListener(DownloadHomeFrg downloadHomeFrg) {
        this.downloadHomeFrg = downloadHomeFrg;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // Returning true marks the click as handled, so the list does not expand or collapse the
        // tapped group itself.
        return true;
    }
}
