/*
 * Left-menu action that ignores both arguments and shows a new AboutFrg in the main area under the
 * tag "AboutFrg". It returns null.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.common.callback.ResultCallback;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;

class MainLeftMenuAboutAction implements ResultCallback<Object> {
	final MainLeftMenuFrg owner;
	
	MainLeftMenuAboutAction(MainLeftMenuFrg outer) {
		owner = outer;
	}

	@Override
	public Object onResult(Object entity, Object result) {
		FragmentNavigator.showMainFragment(new AboutFrg(), "AboutFrg");
		
		return null;
	}
}
