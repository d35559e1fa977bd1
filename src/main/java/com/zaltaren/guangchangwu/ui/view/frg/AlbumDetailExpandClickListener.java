/*
 * Each click switches a text view between 4 lines and 1000 lines, keeping the current state in the
 * owner's expanded flag.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.widget.TextView;

class AlbumDetailExpandClickListener implements View.OnClickListener {
	final AlbumDetailFrg owner;
	
	AlbumDetailExpandClickListener(AlbumDetailFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		((TextView) v).setMaxLines(owner.expanded ? 4 : 1000);
		owner.expanded = !owner.expanded;
	}
}
