/*
 * Shows the about page, filling the app-name label with the app name, then the version code and
 * channel constant in parentheses joined by an underscore.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaren.guangchangwu.AppConfig;
import com.zaltaren.guangchangwu.R;

public class AboutFrg extends BaseTitleFrg {

	@Override
	protected String getTitle() {
		return "关于";
	}

	@Override
	protected View createContentView(ViewGroup root) {
		View view = getInflater().inflate(R.layout.fragment_about, root, false);
		TextView view2 = (TextView) view.findViewById(R.id.about_app_name);
		// Skipped when the layout lacks the label; for example name N, code 12 and channel C give
		// "N(12_C)".
		if (view2 != null) {
			view2.setText(String.format("%s(%s_%s)",
					AppConfig.getString(R.string.app_name),
					AppConfig.VERSION_CODE, AppConfig.UMENG_CHANNEL));
		}
		return view;
	}

}
