/*
 * Shows an album page: a header grid of recommended items above a paged list of entries that can
 * be played or queued for download. The base loader calls buildRequest for the current page and
 * parseResponse with the JSON, which fills the header from "collist", appends list items, updates
 * the has-more flag and advances page. A download observer, registered when the content view is
 * built and removed in onDestroy, redraws rows whose items are deleted and resets download buttons
 * when the album's default group empties. Download taps add the row to a default group whose id is
 * the negated album id.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.duoduo.base.util.JsonUtil;
import com.duoduo.core.utils.CollectionUtils;
import com.duoduo.common.util.ToastUtil;
import com.duoduo.ui.util.AdapterUtil;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.duoduo.ui.widget.UnScrollGridView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.core.observer.BadgeListener;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.ui.adapter.AlbumDetailAdapter;
import com.zaltaren.guangchangwu.ui.adapter.CollectionGridAdapter;
import com.zaltaren.guangchangwu.ui.util.ViewTagParser;

import java.util.List;

import org.json.JSONObject;

public class HomeFrg extends LoadableFrg implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 下载管理
	 */
	private DownloadListener downloadObserver = new HomeDownloadObserver();

	/**
	 * Entries gathered across pages; addContentView clears it, and it is handed to the adapter and
	 * to playback.
	 */
	private AlbumList hotListData = new AlbumList();

	private AlbumDetailAdapter listAdapter = null;
	CollectionGridAdapter headerGridAdapter = new CollectionGridAdapter();

	private PullAndLoadListView listView = null;
	private View headerContainer = null;

	/**
	 * Adds the header before the adapter is set, hides it until recommendations arrive, turns off
	 * pull-to-refresh and registers the download observer.
	 */
	@Override
	protected View createContentView2(ViewGroup container) {

		View v = getInflater().inflate(R.layout.fragment_common_listview,
				container, false);
		listView = (PullAndLoadListView) v.findViewById(R.id.content_lv);
		listView.setHasMore(false);

		View headerView = loadIfReady();

		listView.addHeaderView(headerView);
		// 默认处理头部是否显示
		setViewVisible(headerContainer, false);


		listAdapter = new AlbumDetailAdapter(setupEmptyView());
		listView.setAdapter(listAdapter);

		// listview点击监听
		listView.setOnItemClickListener(this);

		// 设置监听
		listView.setOnLoadMoreListener(new HomeRefreshListener(

		this));
		listView.setRefreshable(false);

		// 设置下载按钮点击监听
		listAdapter.setClickListener(this);

		// 设置下载监听
		EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, downloadObserver);
		return v;
	}

	/**
	 * Shows a short toast and ends the refresh or load-more animation that matches the request;
	 * skipped when the list was not built.
	 */
	@Override
	protected void deliverResult(LoadCallback lcb, boolean isRefresh) {

		if (listView != null) {
			ToastUtil.showShort("\u52a0\u8f7d\u5931\u8d25");
			if (isRefresh) {
				listView.onRefreshComplete(false);
			} else {
				listView.onLoadMoreFinished();
			}
		}

	}

	/**
	 * 创建列表头部视图
	 * 
	 * @return 头部视图
	 */
	protected View loadIfReady() {

		// The header is inflated without a parent; its grid has three columns, a transparent
		// selector and taps handled by HomeItemClickListener, and its title uses the album title.
		View headerView = getHostActivity().getLayoutInflater().inflate(
				R.layout.view_home_header, null);

		UnScrollGridView recommendGridView = (UnScrollGridView) headerView
				.findViewById(R.id.content_gv);
		recommendGridView.setNumColumns(3);
		recommendGridView.setSelector(new ColorDrawable(0x00000000));
		recommendGridView.setAdapter(headerGridAdapter);

		recommendGridView.setOnItemClickListener(new HomeItemClickListener(
				this));
		this.headerContainer = headerView.findViewById(R.id.layout_container);

		TextView headerTitle = (TextView) headerView
				.findViewById(R.id.hot_list_title);
		headerTitle.setText(("\u6700\u70ed" + album.title));
		return headerView;
	}

	/**
	 * 处理点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.download_btn:
			// The button's tag gives the row index, which picks the item to queue into the default
			// group; the button is then disabled so it cannot add the item twice.
			int clickPos = ViewTagParser.getTagIndex(v);

			DownloadItem clickItem = listAdapter.getItem(clickPos);
			if (clickItem != null) {
				AppConfig.getInstance().addItem(setupEmptyView(), clickItem);
				((Button) v).setText("\u5df2\u6dfb\u52a0");
				v.setEnabled(false);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected boolean canLoadNow() {

		return false;
	}

	// 构造默认合集对应的下载项，其id为专辑id的相反数
	private DownloadItem setupEmptyView() {

		// Example: album id 37 gives item id -37. onGroupListChanged compares against this id.
		DownloadItem item = new DownloadItem();
		item.id = 0 - album.id;
		item.title = "\u9ed8\u8ba4\u5408\u96c6";
		item.parentId = album.id;
		item.resType = ResourceType.Col;
		return item;
	}

	/**
	 * listview点击播放事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list's header takes the first positions, so rows start after it.
		position -= listView.getHeaderViewsCount();
		// Example: with one header view, tapping list position 3 selects adapter item 2, and that
		// index is passed to playback with the full list.
		DownloadItem clickItem = listAdapter.getItem(position);
		if (clickItem != null) {

			PlaybackController.getInstance().play(album, hotListData, position);
		}
	}

	/**
	 * A refresh always asks for page 0; otherwise the next page held in page is requested, each of
	 * pageSize items.
	 */
	@Override
	protected DataRequest buildRequest(boolean isRefresh) {

		DataRequest r;
		if (isRefresh) {
			r = RequestFactory.create(album.id, 0,
					pageSize);
		} else {
			r = RequestFactory.create(album.id, page,
					pageSize);
		}


		return r;

	}

	/**
	 * Clears list data and rows and hides the header; parseResponse calls it on a non-empty
	 * refresh and whenever page is 0.
	 */
	@Override
	protected void addContentView() {

		hotListData.clear();
		listAdapter.clearItems();
		setViewVisible(headerContainer, false);
	}

	/**
	 * Returns STATE_EMPTY only when both the list and the header grid have no items; an empty
	 * refresh keeps the old content and returns at once.
	 */
	@Override
	protected int parseResponse(JSONObject response, boolean isRefresh) {

		int state = STATE_CONTENT;
		setState(STATE_CONTENT);

		AlbumList recommendList = null;
		if (response.has("collist")) {
			recommendList = AlbumListParser.getInstance()
					.parse(JsonUtil.getObject(response, "collist"), album.title);
		}

		AlbumList dataList = AlbumListParser.getInstance().parse(response,
				album.title);

		if (isRefresh) {

			if (CollectionUtils.isEmpty(recommendList)
					&& CollectionUtils.isEmpty(dataList)) {
				ToastUtil.showShort("\u672a\u83b7\u5f97\u66f4\u65b0\u6570\u636e");
				listView.onRefreshComplete(false);
				return state;
			}

			listView.onRefreshComplete(true);
			addContentView();
		}

		// The first page replaces the content instead of appending, even outside a refresh.
		if (page == 0) {
			addContentView();
		}

		// 推荐值不为空时候
		if (!CollectionUtils.isEmpty(recommendList)) {
			setViewVisible(headerContainer, true);
			headerGridAdapter.setData(recommendList, album.title);
		}

		hotListData.addAll(dataList);
		hotListData.setHasMore(dataList.hasMore());
		// 动态调整加载更多显示界面
		listView.setHasMore(hotListData.hasMore());

		// Example: 45 items with pageSize 20 gives page (45 - 1) / 20 + 1 = 3; a "curpage" of 2 in
		// the response also gives 3 and takes priority when present.
		page = (hotListData.size() - 1) / pageSize + 1;
		if (response.has("curpage")) {
			page = JsonUtil.getInt(response, "curpage", page) + 1;
		}

		listAdapter.setItems(hotListData);

		if (listAdapter.isEmpty() && headerGridAdapter.isEmpty()) {
			state = STATE_EMPTY;
		} else {

			state = STATE_CONTENT;
		}

		return state;

	}

	/**
	 * Hidden views use GONE so they take no layout space; view must not be null.
	 */
	protected void setViewVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, downloadObserver);
	}

	/**
	 * 下载状态监听器
	 */
	class HomeDownloadObserver extends BadgeListener {

		private HomeDownloadObserver() {
		}

		@Override
		public void onTaskStateChanged(DownloadItem item, DownloadState state) {
			// Only deletions matter: the row holding the deleted item is found through
			// HomeAlbumFilter and redrawn, and an index below zero is ignored.
			if (state == DownloadState.DELET) {

				// 获得当前正在删除的项目在数组中的位置
				int position = CollectionUtils.indexOf(
						listAdapter.getItems(), new HomeAlbumFilter(
								this, item));

				if (position >= 0) {
					AdapterUtil.notifyItemChanged(listView, listAdapter, position);
				}
			}

		}

		/**
		 * Reacts only to the default group built by setupEmptyView; when its stored task list is
		 * null or empty, the adapter's download states are reset.
		 */
		@Override
		public void onGroupListChanged(int bid) {

			DownloadItem defItem = setupEmptyView();
			if (bid == defItem.id) {

				List<DownloadItem> dbList = AppConfig
						.getInstance().getTasks(bid);
				if (dbList == null || dbList.size() == 0) {
					listAdapter.resetDownloadState();
				}

			}

		}

	}

}
