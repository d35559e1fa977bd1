/*
 * Pull-to-refresh handler: each pull asks the owning hot-key fragment to reload its data silently.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class SearchHotKeyRefreshListener implements PullAndLoadListView.OnRefreshListener {
	final SearchHotKeyFrg owner;
	
	SearchHotKeyRefreshListener(SearchHotKeyFrg outer) {
		owner = outer;
	}

	@Override
	public void onRefresh() {
		owner.loadDataSilently();
	}
}
