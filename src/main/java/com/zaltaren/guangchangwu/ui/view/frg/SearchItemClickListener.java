/*
 * Item-click listener for the search fragment. Its onItemClick body is empty, so tapping an item
 * does nothing through this listener.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFrg owner;
	
	SearchItemClickListener(SearchFrg outer) {
		owner = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
}
