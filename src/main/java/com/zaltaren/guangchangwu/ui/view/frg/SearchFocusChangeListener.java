/*
 * Handles focus on the search box. Gaining focus while suggestions exist opens the drop-down, and
 * losing focus hides the keyboard.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.duoduo.base.utils.ActivityUtil;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SearchFrg owner;
	
	SearchFocusChangeListener(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && owner.suggestions != null && owner.suggestions.size() != 0) {
			// Any exception from showDropDown is swallowed, so a failed drop-down cannot break
			// focus handling.
			try {
				owner.searchInput.showDropDown();
			} catch (Exception e) {}
		}

		if (!hasFocus) {
			ActivityUtil.hideKeyboard(owner.getActivity(), v);
		}
	}
}
