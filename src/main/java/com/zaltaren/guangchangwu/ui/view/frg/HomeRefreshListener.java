/*
 * Refresh callback for the home fragment's pull-and-load list; each onRefresh call goes straight
 * to the fragment's loadDataSilently.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class HomeRefreshListener implements PullAndLoadListView.OnRefreshListener {
    final HomeFrg homeFrg;

    HomeRefreshListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }

    /**
     * Load-more asks the fragment for the next page.
     */
    @Override
    public void onRefresh() {
        this.homeFrg.loadDataSilently();
    }
}
