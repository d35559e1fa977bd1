/*
 * Lists the albums of one category page by page, and opens an album's item list (AlbumDetail2Frg)
 * when a view inside its row is clicked. Requests use album.id with the shared page counter. Each
 * response is appended to selectedItems and the whole list is rebound to the adapter, with
 * load-more on only while the latest page reports more data.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.duoduo.core.utils.DensityUtil;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.ui.adapter.AllAlbumAdapter;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.util.ViewTagParser;

import org.json.JSONObject;

public class AllAlbumFrg extends LoadableFrg implements View.OnClickListener {

	PullAndLoadListView listView;
	AllAlbumAdapter adapter;
	/**
	 * Holds every album loaded so far, not a user choice; the adapter is rebound to it after each
	 * page.
	 */
	private AlbumList selectedItems = new AlbumList();

	@Override
	protected View createContentView2(ViewGroup container) {
		View view = getInflater().inflate(R.layout.fragment_common_listview,
				container, false);
		listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);

		listView.setDivider(getHostActivity(),
				DensityUtil.dp2px(getHostActivity(), 10.0F));
		listView.setRefreshable(false);
		listView.setLoadMoreEnabled(false);

		// Whole-row taps are off; clicks come from views inside rows, through the adapter's click
		// listener.
		listView.setOnItemClickListener(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setBackgroundColor(Color.WHITE);

		adapter = new AllAlbumAdapter(getHostActivity(), 2);
		adapter.setClickListener(this);
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new AllAlbumRefreshListener(this));

		return view;
	}

	@Override
	protected String getTitle() {
		return album == null ? "全部" : album.title;
	}

	@Override
	protected DataRequest buildRequest(boolean loadMore) {
		return RequestFactory.createListRequest(album.id, page, pageSize);
	}

	@Override
	public void onClick(View view) {
		// The clicked view's tag gives the item's index. The item's parentId is set to this
		// category's id before its bundle is built for the next page.
		int position = ViewTagParser.getTagIndex(view);
		DownloadItem info = (DownloadItem) adapter.getItem(position);
		if (info != null) {
			info.parentId = this.album.id;
			AlbumDetail2Frg frg = new AlbumDetail2Frg();
			frg.setArguments(info.toBundle());
			FragmentNavigator.showMainFragment(
					frg, "AlbumDetailFrg");
		}
	}

	/**
	 * Sets state 2 before parsing, then parses with album.category, appends the page, advances
	 * page by one and rebinds the adapter. Returns 4 if no album has loaded at all, else 2.
	 */
	@Override
	protected int parseResponse(JSONObject response, boolean loadMore) {
		setState(2);
		AlbumList newAlbumList = AlbumListParser.getInstance().parse(response,
				album.category);

		selectedItems.addAll(newAlbumList);
		selectedItems.setHasMore(newAlbumList.hasMore());
		listView.setLoadMoreEnabled(selectedItems.hasMore());
		page++;

		adapter.setItems(selectedItems);

		return adapter.isEmpty() ? 4 : 2;
	}

	/**
	 * Empties both the accumulated list and the adapter before a fresh load.
	 */
	@Override
	void addContentView() {
		selectedItems.clear();
		adapter.clearItems();
	}
}
