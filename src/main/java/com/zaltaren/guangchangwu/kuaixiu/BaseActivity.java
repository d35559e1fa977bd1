/*
 * Activity base that reports every resume and pause to the MobclickAgent analytics session, after
 * the framework callback has run first.
 */
package com.zaltaren.guangchangwu.kuaixiu;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
