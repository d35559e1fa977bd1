/*
 * Holds the owning fragment so that each click calls its refresh. The listener keeps no state of
 * its own.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

/**
 * 点击后重新加载
 */
class LoadableRetryClickListener implements View.OnClickListener {
	final LoadableFrg owner;
	
	LoadableRetryClickListener(LoadableFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		owner.refresh();
	}
}
