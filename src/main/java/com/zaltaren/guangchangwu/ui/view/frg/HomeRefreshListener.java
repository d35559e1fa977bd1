package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.ui.widget.PullAndLoadListView;

class HomeRefreshListener implements PullAndLoadListView.OnRefreshListener {
    final HomeFrg homeFrg;

    HomeRefreshListener(HomeFrg homeFrg2) {
        this.homeFrg = homeFrg2;
    }

    /**
     * Pull-to-refresh reloads the home data through the fragment.
     */
    @Override
    public void onRefresh() {
        this.homeFrg.refreshData();
    }
}
