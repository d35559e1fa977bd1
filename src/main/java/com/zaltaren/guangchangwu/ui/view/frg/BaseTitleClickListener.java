/*
 * Routes title-bar clicks by view id to the owning fragment.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.zaltaren.guangchangwu.R;

class BaseTitleClickListener implements View.OnClickListener {
	final BaseTitleFrg owner;
	
	BaseTitleClickListener(BaseTitleFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
        // The left button opens the main page and the right button calls onDataLoaded. Clicks from
        // any other id do nothing.
        switch (v.getId()) {
            case R.id.iv_left_btn:
            	owner.openMainPage();
            	break;
            case R.id.iv_right_btn:
            	owner.onDataLoaded();
                break;
        }
	}
}
