/*
 * Pull-to-refresh handler: each pull asks the owning album detail fragment to reload its data
 * silently.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class AlbumDetailRefreshListener implements PullAndLoadListView.OnRefreshListener {
	final AlbumDetailFrg owner;
	
	AlbumDetailRefreshListener(AlbumDetailFrg outer) {
		owner = outer;
	}

	@Override
	public void onRefresh() {
		owner.loadDataSilently();
	}
}
