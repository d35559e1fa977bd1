/*
 * Serves as both the click listener and the action it schedules. A click hands this object as a
 * ResultCallback to MainActivity.Instance.performAction, and onResult ignores its arguments, puts
 * a new DownloadHomeFrg into the app_child_layout container and returns null.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.duoduo.common.callback.ResultCallback;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

class MineHomeDownloadClickListener implements View.OnClickListener, ResultCallback<Object> {
	final MineHomeFrg owner;
	
	MineHomeDownloadClickListener(MineHomeFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		// The drawer closes first, as for the left menu's actions.
		MainActivity.Instance.performAction(this);
	}

	@Override
	public Object onResult(Object entity, Object result) {
		FragmentNavigator.replaceMainFragment(R.id.app_child_layout, new DownloadHomeFrg());
		return null;
	}
}
