/*
 * Search results page. search clears the old results, records keyword and source and posts a load
 * task on the event bus; requestSearch then sends the request for the current page only if that
 * keyword is still the latest. handleSearchResult appends the parsed albums to resultList,
 * refreshes the adapter from it and shows content or the empty panel. A download button adds a
 * result to a collection titled "我的搜索", and a row tap plays the result list from that row.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.util.ViewFinder;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.adapter.AlbumDetailAdapter;
import com.zaltaren.guangchangwu.ui.util.ViewTagParser;

import org.json.JSONObject;

public class SearchResultFrg extends LoadableFrg implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SearchResult";
    protected PullAndLoadListView listView;
    private ViewFinder viewFinder;
    String keyword2 = null;
    private String searchSource = "Unknown";
    private boolean searching = false;
    /**
     * Built when the object is created, from keyword2's initial value; later searches do not
     * rebuild it.
     */
    private AlbumDetailAdapter resultAdapter = new AlbumDetailAdapter(buildKeywordItem(this.keyword2));
    /**
     * Holds every page of the current search; search clears it.
     */
    private AlbumList resultList = new AlbumList();

    @Override
    protected View createContentView2(ViewGroup container) {
        View root = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        this.viewFinder = new ViewFinder(root);
        this.listView = (PullAndLoadListView) this.viewFinder.find(R.id.content_lv);
        this.listView.setAdapter(this.resultAdapter);
        this.listView.setOnItemClickListener(this);
        this.resultAdapter.setClickListener(this);
        this.listView.setRefreshable(false);
        this.listView.setOnLoadMoreListener(new SearchResultRefreshListener(this));
        return root;
    }

    private DownloadItem buildKeywordItem(String subTitle) {
        String subTitle2;
        // Example: "  abc " gives the title "abc", and an empty value gives "def"; id, parentId,
        // type and source are always the same.
        if (StringUtil.isEmpty(subTitle)) {
            subTitle2 = "def";
        } else {
            subTitle2 = subTitle;
        }
        subTitle = subTitle2.trim();
        DownloadItem item = new DownloadItem();
        item.id = -10;
        item.title = subTitle;
        item.playSrc = "search_input";
        item.resType = ResourceType.Col;
        item.parentId = 4;
        return item;
    }

    @Override
    void addContentView() {
    }

    @Override
    protected boolean isPreloadEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        // Replaces the base request path: without a title in album nothing loads, and every panel
        // stays hidden from the STATE_IDLE set at view creation.
        if (this.album != null && !StringUtil.isEmpty(this.album.title)) {
            search(this.album.title, this.album.playSrc);
        }
    }

    public void search(String keyword, String src) {
        // Does nothing until createContentView2 has made the list, so a call before the view
        // exists is lost.
        if (this.listView != null) {
            this.listView.setSelectionAfterHeaderView();
            this.resultAdapter.clearItems();
            this.resultAdapter.resetDownloadState();
            this.listView.setLoadMoreEnabled(false);
            this.resultList.clear();
            this.page = 0;
            this.searchSource = src;
            // A search still loading is dropped: its answer is not for this keyword.
            this.keyword2 = keyword;
            // Cleared so the new search's request is not blocked by the guard in requestSearch.
            this.requesting = false;
            EventBus.getInstance().post(new SearchResultLoadTask(this, keyword));
        }
    }

    void requestSearch(String keyword) {
        // A task of a search that a newer one replaced does nothing.
        if (!keyword.equals(this.keyword2)) {
            return;
        }
        // Loading (1) shows only while the adapter is empty; on later pages the filled list stays
        // visible.
        if (this.resultAdapter.isEmpty()) {
            setState(1);
        }
        // page is 0 for a fresh search and grows by one per handled reply.
        DataRequest dataRequest = RequestFactory.createSearchRequest(keyword, this.page, this.pageSize);
        if (!this.requesting && dataRequest != null) {
            this.requesting = true;
            NetworkManager.getInstance().request(dataRequest, null, false, new SearchResultJsonCallback(this), new SearchResultErrorCallback(this));
        }
    }

    void handleSearchResult(JSONObject response) {
        AlbumList albumList = AlbumListParser.getInstance().parse(response, this.searchSource);
        this.resultList.addAll(albumList);
        // hasMore comes from this reply alone. Example: a first reply with 30 albums and more to
        // come leaves 30 items, load-more on, page 1 and state 2 (content); an empty result gives
        // 4 (empty).
        this.resultList.setHasMore(albumList.hasMore());
        this.listView.setLoadMoreEnabled(this.resultList.hasMore());
        this.page++;
        this.resultAdapter.setItems(this.resultList);
        if (this.resultAdapter.isEmpty()) {
            setState(4);
        } else {
            setState(2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                // The result at the button's tag index is added under a fresh collection item
                // titled "我的搜索"; the button then reads "已添加" and is disabled.
                int pos = ViewTagParser.getTagIndex(view);
                DownloadItem keyworditem = (DownloadItem) this.resultAdapter.getItem(pos);
                if (keyworditem != null) {
                    DownloadItem temp = buildKeywordItem("我的搜索");
                    temp.resType = ResourceType.Col;
                    AppConfig.getInstance().addItem(temp, keyworditem);
                    ((Button) view).setText("已添加");
                    view.setEnabled(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (((DownloadItem) this.resultAdapter.getItem(position)) != null) {
            // Plays with album and the whole accumulated list, starting at the tapped position.
            PlaybackController.getInstance().play(this.album, this.resultList, position);
        }
    }
}
