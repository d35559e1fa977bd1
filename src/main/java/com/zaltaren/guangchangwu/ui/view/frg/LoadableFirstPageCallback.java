package com.zaltaren.guangchangwu.ui.view.frg;

import org.json.JSONObject;

import com.zaltaren.guangchangwu.net.callback.CompleteCallback;

/**
 * Success callback that clears the owner's requesting flag before passing the JSON to
 * handleResponse with true. Its onComplete does nothing, so it never sets an empty state.
 */
class LoadableFirstPageCallback implements CompleteCallback<JSONObject> {
	final LoadableFrg owner;
	
	LoadableFirstPageCallback(LoadableFrg outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(JSONObject result) {
		owner.requesting = false;
		
		owner.handleResponse(result, true);
	}

	@Override
	public void onComplete() {
		
	}
}
