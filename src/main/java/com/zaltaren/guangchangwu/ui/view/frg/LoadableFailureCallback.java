/*
 * Error callback that clears requesting and moves the owner to state 3 only while no content is
 * loaded. It then passes the failed load to deliverResult with false.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.net.callback.ErrorCallback;

class LoadableFailureCallback implements ErrorCallback {
	final LoadableFrg owner;
	
	LoadableFailureCallback(LoadableFrg outer) {
		owner = outer;
	}

	@Override
	public void onError(LoadCallback callback) {
		owner.requesting = false;
		
		if ((!owner.contentLoaded)) {
			owner.setState(3);
		}
		
		owner.deliverResult(callback, false);
	}
}
