/*
 * Left-menu action that ignores its arguments, starts the feedback activity through the owner's
 * feedbackAgent, and returns null.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.common.callback.ResultCallback;

class MainLeftMenuLogoutAction implements ResultCallback<Object> {
	final MainLeftMenuFrg owner;
	
	MainLeftMenuLogoutAction(MainLeftMenuFrg outer) {
		owner = outer;
	}

	@Override
	public Object onResult(Object entity, Object result) {
		owner.feedbackAgent.startFeedbackActivity();

		return null;
	}
}
