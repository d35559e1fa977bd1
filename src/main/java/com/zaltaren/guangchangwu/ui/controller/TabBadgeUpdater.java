/*
 * Shows the download count as a badge on the tab controller's dock view. The updater constructed
 * last is kept statically, so refresh, reached from TabRefreshTask, can redraw it from AppConfig's
 * count.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.duoduo.ui.widget.BadgeView;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.core.observer.BadgeListener;

class TabBadgeUpdater extends BadgeListener {
	final MainTabController tabController;
	/**
	 * The updater of the tab strip built last.
	 */
	private static TabBadgeUpdater current;

	TabBadgeUpdater(MainTabController controller) {
		tabController = controller;
		current = this;
	}

	/**
	 * Shows the download manager's unfinished count again.
	 */
	static void refresh(boolean animate) {
		if (current != null) {
			current.onCountChanged(0, AppConfig.getInstance().getDownloadingCount());
		}
	}

	@Override
	public void onCountChanged(int tabIndex, int totalCount) {
		if (totalCount == 0) {
			BadgeView.hide(tabController.activity, tabController.dockView);
		} else {
			// Counts above 99 are shown as "99+".
			String val = totalCount > 99 ? "99+" : "" + totalCount;
			BadgeView.show(tabController.activity, tabController.dockView, val);
		}
	}
}
