/*
 * Feeds an expandable list from a list of AlbumList groups, with each group's name as a header and
 * its DownloadItem entries as rows. setGroups swaps in the list and refreshes the view. Each row
 * is built fresh, shows its entry's title and finished/total count, and installs itself as the
 * entry's listener so that later count changes rewrite its count text. Tapping a row opens a
 * DownloadDetailFrg, given the entry's bundle, through FragmentNavigator.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.frg.DownloadDetailFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * The download tab: one group per category, one row per album with its finished/total count. A
 * row updates itself when its album's counts change, and a tap opens the album's task screen.
 */
public class DownloadGroupAdapter extends BaseExpandableListAdapter {

    /**
     * The list starts empty, so before setGroups is called the list shows no groups.
     */
    private List<AlbumList> groups = new ArrayList<AlbumList>();

    /**
     * The given list is kept as it is, not copied; every later call reads it by position.
     */
    public void setGroups(List<AlbumList> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public List<AlbumList> getGroups() {
        return groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public AlbumList getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DownloadItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Row ids are the entries' own ids, while group ids are plain positions.
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else gets a freshly
        // inflated header.
        TextView title = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_group, parent, false);
        title.setText(getGroup(groupPosition).getName());
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are inflated anew on every call and never recycled, so the listener below always
        // writes to the row it was made with.
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_album, parent, false);
        final DownloadItem album = getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(R.id.item_title)).setText(album.title);
        // The entry holds a single listener, so each rebuild replaces the earlier one; only the
        // latest row built for an entry follows its count changes.
        album.listener = new DownloadItem.ItemListener() {
            @Override
            public void onItemChanged(DownloadItem item) {
                showCount(row, item);
            }
        };
        showCount(row, album);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadDetailFrg detail = new DownloadDetailFrg();
                detail.setArguments(album.toBundle());
                FragmentNavigator.showMainFragment(detail, "DownloadDetailFrg");
            }
        });
        return row;
    }

    /**
     * Writes finished over total; for example, 2 of 5 done shows "2/5".
     */
    private static void showCount(View row, DownloadItem album) {
        ((TextView) row.findViewById(R.id.item_count)).setText(album.finishedCount + "/" + album.count);
    }
}
