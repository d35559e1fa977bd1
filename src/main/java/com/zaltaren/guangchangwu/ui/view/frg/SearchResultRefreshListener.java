/*
 * Pull-to-refresh repeats the search for the owner's keyword2 as read at the moment of the pull.
 * No keyword is stored here.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class SearchResultRefreshListener implements PullAndLoadListView.OnRefreshListener {
	final SearchResultFrg owner;
	
	SearchResultRefreshListener(SearchResultFrg frg) {
		owner = frg;
	}

	@Override
	public void onRefresh() {
		owner.requestSearch(owner.keyword2);
	}
}
