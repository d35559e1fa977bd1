package com.zaltaren.guangchangwu.ui.view.frg;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 0：显示软键盘，失败时延迟重试；what 1：隐藏软键盘
 */
class BaseFragmentInputHandler extends Handler {
	final BaseFragment owner;
	
	BaseFragmentInputHandler(BaseFragment outer) {
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		View input = (View) msg.obj;
		if (msg.what == BaseFragment.SOFT_INPUT_SHOW) {
			if (!owner.inputMethodManager.showSoftInput(input, 0)) {
				// softInputDelay collects the retry delay. Each failed show adds SOFT_INPUT_RETRY_STEP ms
				// until it reaches SOFT_INPUT_RETRY_LIMIT, and then focus is requested instead.
				if (owner.softInputDelay < BaseFragment.SOFT_INPUT_RETRY_LIMIT) {
					owner.softInputDelay += BaseFragment.SOFT_INPUT_RETRY_STEP;
					
					// Copy the message, since the one being handled is recycled after dispatch.
					Message msg2 = Message.obtain(msg);
					owner.handler.sendMessageDelayed(msg2, BaseFragment.SOFT_INPUT_RETRY_STEP);
				} else {
					// inputFocused makes the focus request happen only once, and both branches reset
					// softInputDelay.
					if (!owner.inputFocused) {
						owner.softInputDelay = 0;
						input.requestFocus();
						owner.inputFocused = true;
					}
				}
			} else if (!owner.inputFocused) {
				owner.softInputDelay = 0;
				input.requestFocus();
				owner.inputFocused = true;
			}
		} else if (msg.what == BaseFragment.SOFT_INPUT_HIDDEN) {
			owner.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}
}
