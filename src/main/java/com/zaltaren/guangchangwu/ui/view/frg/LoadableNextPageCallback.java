/*
 * Success-only callback that first clears requesting, then passes the JSON to handleResponse with
 * false, the same call as the conditional callback's success.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import org.json.JSONObject;

import com.zaltaren.guangchangwu.net.callback.SuccessCallback;

class LoadableNextPageCallback implements SuccessCallback<JSONObject> {
	final LoadableFrg owner;
	
	LoadableNextPageCallback(LoadableFrg outer) {
		owner = outer;
	}

	@Override
	public void onSuccess(JSONObject result) {
		owner.requesting = false;

		owner.handleResponse(result, false);
	}
}
