/*
 * Hot keyword page built on LoadableFrg: each load asks for page number page with pageSize items,
 * parseResponse appends the returned keywords to the adapter and moves page on, and the list's
 * load-more is turned on only when the reply says there is more. Tapping a keyword passes its
 * title to the listener the host set, if any.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.duoduo.base.util.JsonUtil;
import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.ui.adapter.HotKeyAdapter;
import com.zaltaren.guangchangwu.ui.util.ViewTagParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotKeyFrg extends LoadableFrg implements View.OnClickListener {
    private PullAndLoadListView listView;
    private HotKeyAdapter hotKeyAdapter;
    private OnHotKeyClickListener clickListener = null;

    public interface OnHotKeyClickListener {
        void onHotKeyClick(String str);
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View main = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        this.listView = (PullAndLoadListView) main.findViewById(R.id.content_lv);
        // Pull-to-refresh stays off; load-more stays off until a reply with hasmore 1.
        this.listView.setRefreshable(false);
        this.listView.setLoadMoreEnabled(false);
        this.listView.addHeaderView(getInflater().inflate(R.layout.view_search_hotkey_header, null));
        // Taps go through the adapter's per-view listener set below, not list row clicks;
        // ColorDrawable(0) makes the selector transparent.
        this.listView.setOnItemClickListener(null);
        this.listView.setSelector(new ColorDrawable(0));
        this.hotKeyAdapter = new HotKeyAdapter(getHostActivity(), 2);
        this.listView.setAdapter(this.hotKeyAdapter);
        this.listView.setOnLoadMoreListener(new SearchHotKeyRefreshListener(this));
        this.hotKeyAdapter.setClickListener(this);
        return main;
    }

    /**
     * Nothing to add here: the list is built once in createContentView2.
     */
    @Override
    void addContentView() {
    }

    @Override
    protected int parseResponse(JSONObject response, boolean isFromCache) {
        // Starts at STATE_EMPTY, which is also returned when "list" is missing or not an array,
        // since getJSONArray then throws.
        int nextState = STATE_EMPTY;
        try {
            JSONArray hotkeyJsonArray = response.getJSONArray("list");
            if (!(hotkeyJsonArray == null || hotkeyJsonArray.length() == 0)) {
                DownloadItem item;
                int i;
                List<DownloadItem> list = new ArrayList<>();
                for (i = 0; i < hotkeyJsonArray.length(); i++) {
                    try {
                        item = new DownloadItem();
                        // An entry that getString rejects is skipped; the rest are still kept.
                        item.title = hotkeyJsonArray.getString(i);
                        list.add(item);
                    } catch (JSONException e) {
                    }
                }
                if (!(list == null || list.size() == 0)) {
                    boolean hasMore = false;
                    if (response.has("hasmore") && 1 == JsonUtil.getInt(response, "hasmore", 0)) {
                        hasMore = true;
                    }
                    // Items are appended, so pages add up, and page moves on only when at least
                    // one keyword was read. Example: a first reply with 3 keywords and hasmore 1
                    // adds 3 rows, turns load-more on, makes page 1 and returns STATE_CONTENT.
                    this.hotKeyAdapter.addItems(list);
                    this.listView.setLoadMoreEnabled(hasMore);
                    this.page++;
                    if (this.hotKeyAdapter.isEmpty()) {
                        nextState = STATE_EMPTY;
                    } else {
                        nextState = STATE_CONTENT;
                    }
                }
            }
            return nextState;
        } catch (JSONException e) {
            return STATE_EMPTY;
        }
    }

    @Override
    protected DataRequest buildRequest(boolean isFromCache) {
        // Uses the current page, so after each parsed page the next call asks for the following
        // one.
        return RequestFactory.createHotKeyRequest(this.page, this.pageSize);
    }

    @Override
    public void onClick(View v) {
        // The row index comes from the tapped view's tag; a missing item, an empty title or no
        // listener ends the tap quietly.
        int position = ViewTagParser.getTagIndex(v);
        DownloadItem item = (DownloadItem) this.hotKeyAdapter.getItem(position);
        if (item != null) {
            String hotKey = item.title;
            if (!StringUtil.isEmpty(hotKey) && this.clickListener != null) {
                this.clickListener.onHotKeyClick(hotKey);
            }
        }
    }

    public void setClickListener(OnHotKeyClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
