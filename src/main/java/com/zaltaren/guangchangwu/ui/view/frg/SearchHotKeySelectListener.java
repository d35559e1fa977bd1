/*
 * When a hot key is tapped, puts the keyword in the search box and shows results for it with
 * source "hotkey". It then hides the keyboard for the fragment's view.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.base.utils.ActivityUtil;

class SearchHotKeySelectListener implements SearchHotKeyFrg.OnHotKeyClickListener {
	final SearchFrg owner;
	
	SearchHotKeySelectListener(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public void onHotKeyClick(String keyword) {
		owner.searchInput.setText(keyword);
		
		owner.showSearchResult(keyword, "hotkey");
		
		ActivityUtil.hideKeyboard(owner.getHostActivity(), owner.viewFinder.getView());
	}
}
