package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;

class MineHomeAboutClickListener implements View.OnClickListener {
	final MineHomeFrg owner;
	
	MineHomeAboutClickListener(MineHomeFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		// Every click replaces the content of app_child_layout with a new AboutFrg.
		FragmentNavigator.replaceMainFragment(R.id.app_child_layout, new AboutFrg());
	}
}
