/*
 * Reads a view's tag text as an int index; gives -1 when the view or tag is null or the text is
 * not an integer.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.view.View;

public class ViewTagParser {
	public static int getTagIndex(View view) {
		int idx = -1;
		if (view != null && view.getTag() != null) {
			try {
				idx = Integer.parseInt(view.getTag().toString());
			} catch (Throwable throwable) {
			}
		}
		return idx;
	}
}
