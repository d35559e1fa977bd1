package com.zaltaren.guangchangwu.ui.view.frg;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The clear button is updated both before and during each edit. afterTextChanged is handled
 * separately.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchFrg owner;
	
	SearchTextWatcher(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {
		SearchFrg.afterSearchTextChanged(owner, s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		SearchFrg.updateClearButton(owner, s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		SearchFrg.updateClearButton(owner, s);
	}
}
