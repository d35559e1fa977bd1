/*
 * Pull-to-refresh handler: each pull asks the owning all-album fragment to reload its data
 * silently.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class AllAlbumRefreshListener implements PullAndLoadListView.OnRefreshListener {
	final AllAlbumFrg owner;
	
	AllAlbumRefreshListener(AllAlbumFrg outer) {
		owner = outer;
	}

	@Override
	public void onRefresh() {
		owner.loadDataSilently();
	}
}
