// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a load-more footer: when load-more is enabled and the last row comes into view (or
 * the footer is tapped), the load-more listener is called once, until the page is reported done.
 */
public class PullAndLoadListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView footer;
    private OnRefreshListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean refreshable;

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (visible > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        showFooter(null);
    }

    /** Separates the rows by an empty gap of the given height. */
    public void setDivider(Context context, int heightPx) {
        setDivider(new android.graphics.drawable.ColorDrawable(0));
        setDividerHeight(heightPx);
    }

    public void setOnLoadMoreListener(OnRefreshListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loading = false;
        showFooter(enabled ? "加载更多" : null);
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /** Asks the listener for the next page, unless one is loading or there is none. */
    public void loadMore() {
        if (loadMoreEnabled && !loading && loadMoreListener != null) {
            loading = true;
            showFooter("正在加载...");
            loadMoreListener.onRefresh();
        }
    }

    public void onLoadMoreFinished() {
        onRefreshComplete(true);
    }

    public void setLoadComplete() {
        onRefreshComplete(true);
    }

    public void setLoadFailed(boolean success) {
        onRefreshComplete(success);
    }

    /** Ends the current load; after a failure the footer offers to try again. */
    public void onRefreshComplete(boolean success) {
        loading = false;
        if (loadMoreEnabled) {
            showFooter(success ? "加载更多" : "加载失败，点击重试");
        }
    }

    private void showFooter(String text) {
        footer.setText(text);
        footer.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
