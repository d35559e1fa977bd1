package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.controller.HomeDrawerController.BackPressHandler;

class SearchBackHandler implements BackPressHandler {
	final SearchFrg owner;
	
	SearchBackHandler(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public boolean handleBackPress() {
		// If search is the screen on top and a child page other than the hot keys is showing, go
		// back to the hot keys. Returning false leaves the press unhandled.
		if (owner.getHostActivity().getSupportFragmentManager().findFragmentById(R.id.app_child_layout) == owner
				&& owner.currentFragment != null && owner.currentFragment != owner.hotKeyFragment) {
			owner.showHotKeys();
			
			return true;
		}
		
		return false;
	}
}
