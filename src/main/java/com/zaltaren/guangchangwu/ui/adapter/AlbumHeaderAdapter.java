package com.zaltaren.guangchangwu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;

/**
 * An album's items, two buttons to a row (item_first, item_sec), each tagged with its item's index.
 */
public class AlbumHeaderAdapter extends BaseListAdapter<DownloadItem> {

    public AlbumHeaderAdapter() {
        super(2);
    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        Button button = new Button(parent.getContext());
        button.setId(index % 2 == 0 ? R.id.item_first : R.id.item_sec);
        button.setText(getItem(index).title);
        button.setTag(index);
        button.setOnClickListener(clickListener);
        return button;
    }
}
