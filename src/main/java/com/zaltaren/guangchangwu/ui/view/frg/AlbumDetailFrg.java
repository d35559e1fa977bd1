/*
 * Shows an album's detail page: a header with cover, title, score, episode count, area, type and
 * description, above a list of the album's items that can each be added for download. The first
 * response (page 0) fills both the header and the first page of the list, and later load-more
 * responses only append items. Whole-row taps are off, so only the row buttons react, through
 * onClick.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.util.ViewHelper;
import com.duoduo.ui.widget.PullAndLoadListView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.data.parser.AlbumDetailParser;
import com.zaltaren.guangchangwu.data.parser.AlbumListParser;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.RequestFactory;
import com.zaltaren.guangchangwu.ui.adapter.AlbumHeaderAdapter;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailFrg extends LoadableFrg implements View.OnClickListener {

	private View headerView;
	private PullAndLoadListView listView;
	boolean headerAdded = false;
	private AlbumHeaderAdapter adapter = new AlbumHeaderAdapter();
	/**
	 * Holds every page loaded so far; after each response the whole list goes to the adapter.
	 */
	private AlbumList downloadList = new AlbumList();
	/**
	 * Whether the description shows in full.
	 */
	boolean expanded = false;

	@Override
	protected View createContentView2(ViewGroup container) {
		View view = getInflater().inflate(R.layout.fragment_common_listview,
				container, false);
		listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
		listView.setRefreshable(false);
		listView.setLoadMoreEnabled(false);
		// Must come before setAdapter, because ListView on older Android versions rejects a header
		// view added after the adapter is set.
		addHeader();

		// The transparent selector hides the press highlight on rows, which are not clickable as a
		// whole.
		listView.setOnItemClickListener(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);

		listView.setOnLoadMoreListener(new AlbumDetailRefreshListener(this));

		adapter.setClickListener(this);
		return view;
	}

	@Override
	protected String getTitle() {
		return album == null ? "未知分类" : album.title;
	}

	@Override
	protected boolean isPreloadEnabled() {
		return false;
	}

	/**
	 * Inflates the header without a parent, using the main activity's inflater instead of
	 * getInflater, and adds it to the list as a header view.
	 */
	protected void addHeader() {
		headerView = MainActivity.Instance.getLayoutInflater().inflate(
				R.layout.video_album_detail_header, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * Handles both row buttons (item_first and item_sec). The item is taken from the adapter at
	 * the position stored in the button's tag. Adding it to the download AppConfig under this
	 * album then relabels and disables the button.
	 */
	@Override
	public void onClick(View view) {
		int position = getTagPosition(view);
		DownloadItem item = adapter.getItem(position);
		switch (view.getId()) {
		case R.id.item_first:
		case R.id.item_sec:
			if (item != null) {
				AlbumList list = new AlbumList();
				list.addAll(adapter.getItems());
				AppConfig.getInstance().addItem(album, item);
				Button button = (Button) view;
				button.setText("已添加");
				view.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Parses the tag's string form as the position and returns -1 for a null view or tag. If the
	 * tag text is not an integer, parseInt throws NumberFormatException.
	 */
	private int getTagPosition(View view) {
		if (view != null && view.getTag() != null) {
			return Integer.parseInt(view.getTag().toString());
		}
		return -1;
	}

	/**
	 * Fetches by album.albumId and the current page; loadMore is not consulted.
	 */
	@Override
	protected DataRequest buildRequest(boolean loadMore) {
		return RequestFactory.createDetailRequest(album.albumId, page, pageSize);
	}

	/**
	 * Example: the first call (page 0) clears downloadList, parses the same JSON as album detail
	 * for the header, appends the list items and moves page to 1. Later calls skip the header
	 * step. If detail parsing throws JSONException, info stays null and bindHeader leaves the
	 * header unchanged. Returns 4 when the adapter ends up empty, else 2.
	 */
	protected int parseResponse(JSONObject t, boolean loadMore) {

		if (page == 0) {
			addContentView();
			DownloadItem info = null;
			try {
				info = AlbumDetailParser.getInstance().parse(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bindHeader(info);
		}

		AlbumList newAlbumList = AlbumListParser.getInstance().parse(t,
				album.title);

		downloadList.addAll(newAlbumList);
		downloadList.setHasMore(newAlbumList.hasMore());
		listView.setLoadMoreEnabled(downloadList.hasMore());
		page++;

		adapter.setItems(downloadList);

		return adapter.isEmpty() ? 4 : 2;
	}

	/**
	 * Clears only the accumulated list; the adapter keeps its items until parseResponse hands it
	 * the list again.
	 */
	@Override
	protected void addContentView() {
		downloadList.clear();
	}

	/**
	 * Does nothing when the item is null. The parameter hides the album field and holds the parsed
	 * detail. An empty type or description falls back to a fixed default text, and the description
	 * also gets an AlbumDetailExpandClickListener as its click handler.
	 */
	private void bindHeader(DownloadItem album) {
		if (album != null) {
			ImageView img = (ImageView) headerView
					.findViewById(R.id.item_cover);
			ImageLoaderHelper.display(album.coverUrl, img, ImageLoaderHelper
					.buildOptions(R.drawable.default_vertical_big, 0, true,
							true));

			ViewHelper.setText(headerView, R.id.item_title, album.title);
			ViewHelper.setText(headerView, R.id.item_score, album.score + "分");
			ViewHelper.setText(headerView, R.id.item_tracks, "更新至:"
					+ album.childCount + "集");
			bindAreaInfo(album);
			String type = StringUtil.isEmpty(album.type) ? "广场舞"
					: album.type;
			ViewHelper.setText(headerView, R.id.item_type_info, "类型:" + type);
			String des = StringUtil.isEmpty(album.description) ? "暂无简介"
					: album.description;
			ViewHelper.setText(headerView, R.id.item_des, des,
					new AlbumDetailExpandClickListener(this));
		}
	}

	/**
	 * Joins the first four characters of year, then area, then subArea with '/', skipping empty
	 * parts and any year shorter than four characters. Example: year "2014-05", area "X" and an
	 * empty subArea give "2014/X". If every part is skipped, the view keeps its current text.
	 */
	private void bindAreaInfo(DownloadItem album) {
		StringBuilder areaInfo = new StringBuilder();
		if (!StringUtil.isEmpty(album.year) && album.year.length() >= 4) {
			areaInfo.append(album.year.substring(0, 4));
		}
		if (!StringUtil.isEmpty(album.area)) {
			if (areaInfo.length() > 0) {
				areaInfo.append('/');
			}
			areaInfo.append(album.area);
		}

		if (!StringUtil.isEmpty(album.subArea)) {
			if (areaInfo.length() > 0) {
				areaInfo.append('/');
			}
			areaInfo.append(album.subArea);
		}

		if (areaInfo.length() > 0) {
			ViewHelper.setText(headerView, R.id.item_area_info,
					areaInfo.toString());
		}
	}

}
