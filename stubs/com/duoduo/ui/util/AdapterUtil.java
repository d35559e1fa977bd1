// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.util;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class AdapterUtil {

    /** Rebinds the row of the adapter's item at position when it is on screen. */
    public static void notifyItemChanged(ListView listView, Adapter adapter, int position) {
        int child = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (child >= 0 && child < listView.getChildCount()) {
            View row = listView.getChildAt(child);
            adapter.getView(position, row, listView);
        }
    }
}
