/*
 * Lists the items of one album as downloadable entries, loaded page by page. LoadableFrg drives
 * loading: buildRequest makes each request from album.albumId, page and pageSize, and
 * parseResponse appends the page to albumList, advances page and rebinds the adapter to the whole
 * list. addContentView resets both lists. A row tap starts playback from that row, and a row's
 * download button adds one item to the download AppConfig. onDataLoaded offers to download every
 * loaded item that is not yet added. Tapping the title opens the album's detail page.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.duoduo.core.utils.DensityUtil;
import com.duoduo.common.util.ToastUtil;
import com.duoduo.ui.utils.DrawableUtil;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.duoduo.ui.widget.duodialog.DialogButton;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.adapter.AlbumDetailAdapter;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.util.ViewTagParser;

import java.util.List;

import org.json.JSONObject;

public class AlbumDetail2Frg extends LoadableFrg implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds every page loaded so far; parseResponse passes it to the adapter, and onItemClick
	 * passes it to the player.
	 */
	AlbumList albumList = new AlbumList();
	AlbumDetailAdapter adapter = null;
	private PullAndLoadListView listView = null;

	@Override
	protected View createContentView2(ViewGroup root) {
		View view = getInflater().inflate(R.layout.fragment_common_listview,
				root, false);
		listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);

		// Both start off; parseResponse turns load-more on only while the latest page reports more
		// data.
		listView.setRefreshable(false);
		listView.setLoadMoreEnabled(false);

		adapter = new AlbumDetailAdapter(album);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new AlbumDetail2RefreshListener(this));

		// Row buttons report to onClick, separate from whole-row taps, which go to onItemClick.
		adapter.setClickListener(this);
		return view;
	}

	/**
	 * BaseTitleFrg.setupHeader calls this only when the title is non-empty and the right button
	 * exists, so headerLayout is already set here. The button wraps its icon, with 10dp of right
	 * padding.
	 */
	@Override
	protected void onRightButtonReady() {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightButton.setPadding(0, 0, DensityUtil.dp2px(getHostActivity(), 10.0F),
				0);
		rightButton.setImageDrawable(DrawableUtil.getDrawable(getHostActivity(), "icon_download_all"));
		// The collection's name in the title opens its details.
		headerLayout.findViewById(R.id.tv_fragment_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumDetailFrg detail = new AlbumDetailFrg();
				detail.setArguments(album.toBundle());
				FragmentNavigator.showMainFragment(detail, "AlbumDetailFrg");
			}
		});
	}

	/**
	 * Counts loaded items whose id is not yet recorded under this album's id in the download
	 * AppConfig. Example: 5 items with 2 already added gives 3, and the dialog asks to download 3;
	 * a count of 0 shows a toast instead. Confirming runs AlbumDetail2DownloadClickListener, and
	 * cancel has no listener. Nothing happens when the adapter returns no list.
	 */
	@Override
	protected void onDataLoaded() {
		List<DownloadItem> downloadItem = adapter.getItems();
		if (downloadItem != null) {
			int count = 0;
			for (DownloadItem item : downloadItem) {
				if (!AppConfig.getInstance().contains(album.id,
						item.id)) {
					++count;
				}
			}
			if (count == 0) {
				ToastUtil.show("已全部添加");
			} else {
				DuoDialog
						.create(getHostActivity(), R.id.common_dialog)
						.show(
								"提示",
								String.format("确定要下载所有资源\n（下载%d个资源）", count),
								new DialogButton[] {
										new DialogButton("确定",
												new AlbumDetail2DownloadClickListener(
														this)),
										new DialogButton("取消", null) });
			}
		}
	}

	/**
	 * Before the list view exists this does nothing. Otherwise it shows a failure toast and
	 * settles the list footer: setLoadFailed(false) for a refresh, setLoadComplete for load-more.
	 */
	@Override
	protected void deliverResult(LoadCallback callback, boolean isRefresh) {
		if (listView != null) {
			ToastUtil.show("加载失败");
			if (isRefresh) {
				listView.setLoadFailed(false);
			} else {
				listView.setLoadComplete();
			}
		}
	}

	@Override
	protected String getTitle() {
		return album == null ? "未知分类" : album.title;
	}

	/**
	 * Handles only the download button, whose row index comes from its tag. After the item is
	 * added, the button is relabelled and disabled, so that view cannot add the same row again.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.download_btn:
			int position = ViewTagParser.getTagIndex(view);
			DownloadItem info = adapter.getItem(position);
			if (info != null) {
				AppConfig.getInstance().addItem(this.album, info);
				Button button = (Button) view;
				button.setText("已添加");
				view.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Plays albumList from the tapped position, but only when the adapter has an item at that
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DownloadItem info = adapter.getItem(position);
		if (info != null) {
			PlaybackController.getInstance().play(album, this.albumList, position);
		}
	}

	/**
	 * The loadMore flag is not used; the page counter alone chooses the page to fetch.
	 */
	@Override
	protected DataRequest buildRequest(boolean loadMore) {
		return RequestFactory.createDetailRequest(album.albumId, page, pageSize);
	}

	@Override
	protected void addContentView() {
		albumList.clear();
		adapter.clearItems();
	}

	/**
	 * Appends the parsed page, copies its has-more flag to switch load-more on or off, advances
	 * page by one and rebinds the adapter to the full list. Returns 4 when nothing has loaded at
	 * all, else 2. For example, an empty first page returns 4, and an empty page after 20 loaded
	 * items returns 2.
	 */
	@Override
	protected int parseResponse(JSONObject response, boolean loadMore) {
		AlbumList newAlbumList = AlbumListParser.getInstance().parse(response,
				album.title);

		albumList.addAll(newAlbumList);
		albumList.setHasMore(newAlbumList.hasMore());
		listView.setLoadMoreEnabled(albumList.hasMore());
		page++;

		adapter.setItems(albumList);

		return adapter.isEmpty() ? 4 : 2;
	}
}
