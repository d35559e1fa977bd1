package com.zaltaren.guangchangwu.ui.view.frg;

import org.json.JSONObject;

import com.zaltaren.guangchangwu.net.callback.CompleteCallback;

class SearchResultJsonCallback implements CompleteCallback<JSONObject> {
	final SearchResultFrg owner;
	
	SearchResultJsonCallback(SearchResultFrg outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Clear requesting before the result is handled.
		owner.requesting = false;
		owner.handleSearchResult(result);
	}

	@Override
	public void onComplete() {
	}
}
