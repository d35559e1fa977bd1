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
		// Clear requesting, then pass the failed load to the load-error hook with true.
		owner.requesting = false;
		owner.deliverResult(callback, true);
	}
}
