/*
 * Completion callback for a load. On success it clears requesting, then passes the JSON to
 * handleResponse with false.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import org.json.JSONObject;

import com.zaltaren.guangchangwu.net.callback.CompleteCallback;

class LoadableConditionalCallback implements CompleteCallback<JSONObject> {
	final LoadableFrg owner;
	final boolean showOnEmpty;
	
	LoadableConditionalCallback(LoadableFrg outer, boolean setState) {
		owner = outer;
		showOnEmpty = setState;
	}

	@Override
	public void onSuccess(JSONObject result) {
		owner.requesting = false;
		
		owner.handleResponse(result, false);
	}

	@Override
	public void onComplete() {
		// This runs when the request completes. The owner is put in state 1 only when the callback
		// was built with showOnEmpty true and no content has loaded yet.
		if (showOnEmpty && (!owner.contentLoaded)) {
			owner.setState(1);
		}
	}
}
