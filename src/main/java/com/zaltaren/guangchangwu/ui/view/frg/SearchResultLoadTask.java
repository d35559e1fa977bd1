/*
 * Background task that stores a keyword when it is built. When executed, it asks the owner to
 * request a search for that stored keyword.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.event.EventBus.BackgroundTask;

class SearchResultLoadTask extends BackgroundTask {
	final SearchResultFrg owner;
	final String keyword;
	
	SearchResultLoadTask(SearchResultFrg outer, String keyword) {
		owner = outer;
		this.keyword = keyword;
	}

	@Override
	public void execute() {
		owner.requestSearch(keyword);
	}
}
