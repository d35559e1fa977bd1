package com.zaltaren.guangchangwu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown as rows of one or more cells. Each cell's clickable views carry the item's
 * index as their tag and report taps to the click listener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final List<T> items = new ArrayList<T>();
    protected View.OnClickListener clickListener;
    private final int columns;

    protected BaseListAdapter() {
        this(1);
    }

    protected BaseListAdapter(int columns) {
        this.columns = columns;
    }

    /** The view of the item at index, in a row of the list. */
    protected abstract View getItemView(int index, View convertView, ViewGroup parent);

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return (items.size() + columns - 1) / columns;
    }

    /** The item at index, or null when there is none. */
    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (columns == 1) {
            return getItemView(position, convertView, parent);
        }
        LinearLayout row = new LinearLayout(parent.getContext());
        for (int i = position * columns; i < (position + 1) * columns; i++) {
            View cell = i < items.size() ? getItemView(i, null, row) : new View(parent.getContext());
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
