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
		if (msg.what == 0) {
			if (!owner.inputMethodManager.showSoftInput(input, 0)) {
				// pageIndex collects the retry delay. Each failed show adds SCROLL_THRESHOLD ms
				// until it reaches DELAY_MILLIS, and then focus is requested instead.
				if (owner.pageIndex < BaseFragment.DELAY_MILLIS) {
					owner.pageIndex += BaseFragment.SCROLL_THRESHOLD;
					
					// Copy the message, since the one being handled is recycled after dispatch.
					Message msg2 = Message.obtain(msg);
					owner.handler.sendMessageDelayed(msg2, BaseFragment.SCROLL_THRESHOLD);
				} else {
					// loaded makes the focus request happen only once, and both branches reset
					// pageIndex.
					if (!owner.loaded) {
						owner.pageIndex = 0;
						input.requestFocus();
						owner.loaded = true;
					}
				}
			} else if (!owner.loaded) {
				owner.pageIndex = 0;
				input.requestFocus();
				owner.loaded = true;
			}
		} else if (msg.what == 1) {
			owner.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}
}
