/*
 * Base for the app's fragments. It looks up the input method service when created, falls back to
 * the main activity when no activity is attached, and forwards view actions as messages to a
 * handler bound to this fragment.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaltaren.guangchangwu.ui.view.MainActivity;

public class BaseFragment extends Fragment {
	public static final int SOFT_INPUT_SHOW = 0;
	public static final int SOFT_INPUT_HIDDEN = 1;

	static int SOFT_INPUT_RETRY_LIMIT = 3000;
	static int SOFT_INPUT_RETRY_STEP = 50;
	protected Bundle extras = new Bundle();
	protected InputMethodManager inputMethodManager;

	@SuppressLint("HandlerLeak")
	Handler handler = new BaseFragmentInputHandler(this);
	int softInputDelay = 0;

	boolean inputFocused = false;

	public String pageName;

	public String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Callers may receive MainActivity.Instance instead of this fragment's own activity while the
	 * fragment is detached.
	 */
	public FragmentActivity getHostActivity() {
		FragmentActivity activity = super.getActivity();
		return activity == null ? MainActivity.Instance : activity;
	}

	/**
	 * The action becomes the message's what code and the view its obj. sendMessage only queues it,
	 * so the handler runs later, not inside this call.
	 */
	protected void postViewMessage(final int action, View data) {
		Message msg = handler.obtainMessage(action);
		msg.obj = data;
		handler.sendMessage(msg);
	}
}
