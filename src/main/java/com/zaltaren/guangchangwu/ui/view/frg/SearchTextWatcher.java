/*
 * Calls updateClearButton from all three callbacks, so the clear button is updated before, during
 * and after every edit. In beforeTextChanged it still sees the old text.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchFrg owner;
	
	SearchTextWatcher(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.updateClearButton(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		owner.updateClearButton(s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.updateClearButton(s);
	}
}
