package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.net.callback.ErrorCallback;

class LoadableErrorCallback implements ErrorCallback {
	final LoadableFrg owner;
	
	LoadableErrorCallback(LoadableFrg outer) {
		owner = outer;
	}

	@Override
	public void onError(LoadCallback callback) {
		// Clear requesting, then hand the failed load to the load-error hook with true.
		owner.requesting = false;
		
		owner.deliverResult(callback, true);
	}
}
