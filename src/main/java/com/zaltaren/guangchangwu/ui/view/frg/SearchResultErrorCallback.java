package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.net.callback.ErrorCallback;

class SearchResultErrorCallback implements ErrorCallback {
	final SearchResultFrg owner;
	
	SearchResultErrorCallback(SearchResultFrg outer) {
		owner = outer;
	}

	@Override
	public void onError(LoadCallback callback) {
		// Clear requesting, then pass the callback to requestData with true.
		owner.requesting = false;
		owner.requestData(callback, true);
	}
}
