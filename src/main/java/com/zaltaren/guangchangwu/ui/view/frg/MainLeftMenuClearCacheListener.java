/*
 * Clears the app cache through CacheUtil and toasts the text it returns. It then calls the owner's
 * static refreshAfterClear with a null second argument.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.duoduo.common.util.ToastUtil;
import com.duoduo.core.file.CacheUtil;

class MainLeftMenuClearCacheListener implements View.OnClickListener {
	final MainLeftMenuFrg owner;
	
	MainLeftMenuClearCacheListener(MainLeftMenuFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		String txt = CacheUtil.clearCache(owner.getActivity());
		ToastUtil.showText(txt);

		MainLeftMenuFrg.refreshAfterClear(owner, null);
	}
}
