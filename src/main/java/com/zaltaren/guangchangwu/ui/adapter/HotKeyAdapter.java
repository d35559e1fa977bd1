package com.zaltaren.guangchangwu.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaren.guangchangwu.model.DownloadItem;

import java.util.List;

/**
 * The hot search keys, several to a row; each key's view is tagged with its index.
 */
public class HotKeyAdapter extends BaseListAdapter<DownloadItem> {

    public HotKeyAdapter(Context context, int columns) {
        super(columns);
    }

    /** Appends the next page of keys. */
    public void addItems(List<DownloadItem> keys) {
        items.addAll(keys);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        TextView key = new TextView(parent.getContext());
        key.setGravity(Gravity.CENTER);
        key.setPadding(0, 24, 0, 24);
        key.setText(getItem(index).title);
        key.setTag(index);
        key.setOnClickListener(clickListener);
        return key;
    }
}
