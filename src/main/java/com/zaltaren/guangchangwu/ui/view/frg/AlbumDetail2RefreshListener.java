/*
 * Pull-to-refresh handler: each pull asks the owning album detail fragment to reload its data
 * silently.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class AlbumDetail2RefreshListener implements PullAndLoadListView.OnRefreshListener {
	final AlbumDetail2Frg owner;
	
	AlbumDetail2RefreshListener(AlbumDetail2Frg outer) {
		owner = outer;
	}

	@Override
	public void onRefresh() {
		owner.loadDataSilently();
	}
}
