/*
 * Fills each cell of a multi-column grid with a collection's title and cover. The cell is tagged
 * with the item's index, so the shared click listener knows which collection was tapped.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

/**
 * All collections of a channel, several to a row.
 */
public class AllAlbumAdapter extends BaseListAdapter<DownloadItem> {

    /**
     * The context is not kept; only the column count goes to the base adapter.
     */
    public AllAlbumAdapter(Context context, int columns) {
        super(columns);
    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        // Always inflates a fresh cell; with more than one column the base adapter passes null as
        // convertView anyway.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_grid, parent, false);
        DownloadItem item = getItem(index);
        ((TextView) cell.findViewById(R.id.item_title)).setText(item.title);
        ImageLoaderHelper.display(item.coverUrl, (ImageView) cell.findViewById(R.id.item_cover));
        cell.setTag(index);
        cell.setOnClickListener(clickListener);
        return cell;
    }
}
