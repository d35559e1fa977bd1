package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.common.function.Filter;
import com.zaltaren.guangchangwu.model.DownloadItem;

class DownloadDetailItemFilter implements Filter<DownloadItem> {
	final DownloadDetailFrg owner; 
	final int itemId;
	
	DownloadDetailItemFilter(DownloadDetailFrg outer, int id) {
		owner = outer;
		itemId = id;
	}

	@Override
	public boolean accept(DownloadItem entity) {
		// Matches by id alone, and entity must not be null.
		return entity.id == itemId;
	}
}
