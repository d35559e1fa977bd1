/*
 * Click handler that hands the owner's album and album list to addAllTasks, shows a toast with the
 * album title, then redraws the list.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.duoduo.common.util.ToastUtil;
import com.zaltaren.guangchangwu.download.AppConfig;

class AlbumDetail2DownloadClickListener implements View.OnClickListener {
	final AlbumDetail2Frg owner;
	
	AlbumDetail2DownloadClickListener(AlbumDetail2Frg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		AppConfig.getInstance().addAllTasks(owner.album, owner.albumList);
		// A null album gives an empty title here; addAllTasks still receives the null album.
		ToastUtil.show("添加" + (owner.album == null ? "" : owner.album.title) + "全部资源到下载列表");
		owner.adapter.notifyDataSetChanged();
	}
}
