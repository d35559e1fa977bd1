/*
 * Left-menu action that ignores its arguments and starts ActivityUtil's share flow for the owner's
 * activity. It returns null.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.base.utils.ActivityUtil;
import com.duoduo.common.callback.ResultCallback;

class MainLeftMenuShareAction implements ResultCallback<Object> {
	final MainLeftMenuFrg owner;
	
	MainLeftMenuShareAction(MainLeftMenuFrg outer) {
		owner = outer;
	}

	@Override
	public Object onResult(Object entity, Object result) {
		ActivityUtil.share(owner.getActivity());
		
		return null;
	}
}
