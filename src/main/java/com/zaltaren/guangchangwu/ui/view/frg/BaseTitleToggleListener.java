/*
 * Listens for the play-control panel being collapsed or expanded on behalf of a title fragment,
 * and reads that owner's panel field.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.observer.PlayControlListenerBase;

class BaseTitleToggleListener extends PlayControlListenerBase {
	final BaseTitleFrg owner;
	
	BaseTitleToggleListener(BaseTitleFrg outer) {
		owner = outer;
	}

	@Override
	public void onToggle(boolean collapsed) {
		if (owner.playControlPanel != null && !collapsed) {
		}
	}
}
