package com.zaltaren.guangchangwu.ui.controller;

import com.duoduo.ui.widget.BadgeView;
import com.zaltaren.guangchangwu.core.observer.BadgeListener;

class TabBadgeUpdater extends BadgeListener {
	final MainTabController tabController;
	TabBadgeUpdater(MainTabController controller) {
		tabController = controller;
	}

	@Override
	public void onCountChanged(int tabIndex, int totalCount) {
		// Zero hides the badge. Counts above 99 show as the text 99+, e.g. 150 shows 99+.
		if (totalCount == 0) {
			BadgeView.hide(tabController.activity, tabController.dockView);
		} else {
			String val = totalCount > 99 ? "99+" : "" + totalCount;
			BadgeView.show(tabController.activity, tabController.dockView, val);
		}
	}
}
