package com.zaltaren.guangchangwu.ui.view.frg;

import org.json.JSONObject;

import com.zaltaren.guangchangwu.net.callback.CompleteCallback;

class SearchResultJsonCallback implements CompleteCallback<JSONObject> {
	final SearchResultFrg owner;
	
	/**
	 * The search this answer belongs to.
	 */
	final String keyword;

	SearchResultJsonCallback(SearchResultFrg outer) {
		owner = outer;
		keyword = outer.keyword2;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// An answer to an earlier search is dropped. Clear requesting before the result is handled.
		if (!keyword.equals(owner.keyword2)) {
			return;
		}
		owner.requesting = false;
		owner.handleSearchResult(result);
	}

	@Override
	public void onComplete() {
	}
}
