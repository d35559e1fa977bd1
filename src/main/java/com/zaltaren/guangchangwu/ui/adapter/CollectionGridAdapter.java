/*
 * Shows one cell per collection plus a final "all" cell. getCount adds one for that cell, and
 * getItem returns null past the last item, which is how getItemView chooses the all cell.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

/**
 * A channel's recommended collections, followed by one "all" cell that has no item.
 */
public class CollectionGridAdapter extends BaseListAdapter<DownloadItem> {

    private String albumName;

    public void setData(AlbumList list, String albumName) {
        this.albumName = albumName;
        setItems(list);
    }

    /**
     * Empty means no collections, even though getCount is then 1, so an empty-view check still
     * works.
     */
    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        // Replaces the base count per column, so 4 items give 5 rows. The default constructor sets
        // one column, so getView passes each position straight to getItemView.
        return items.size() + 1;
    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        // convertView is reused here, so both branches below set the title and the cover to
        // overwrite the previous content.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_grid, parent, false);
        DownloadItem item = getItem(index);
        TextView title = (TextView) cell.findViewById(R.id.item_title);
        ImageView cover = (ImageView) cell.findViewById(R.id.item_cover);
        if (item != null) {
            title.setText(item.title);
            ImageLoaderHelper.display(item.coverUrl, cover);
        } else {
            // With no albumName the label is the prefix alone.
            title.setText("全部" + (albumName == null ? "" : albumName));
            cover.setImageResource(R.drawable.icon_all_collections);
        }
        return cell;
    }
}
