/*
 * Switches fragments inside the main activity and keeps a static stack of (tag, fragment) pairs
 * that mirrors the fragments added by addFragment. showMainFragment and showSubFragment add a
 * fragment over the current top, hide that top, and push both a named back-stack entry and a
 * mirror entry. popMainFragment pops the newest back-stack entry and drops a mirror entry only
 * when that entry was named. replaceFragment adds unnamed entries and leaves the mirror alone, and
 * clearAll empties both. currentFragment, currentTag and findFragment read only the mirror, so it
 * must stay in step with the manager's back stack.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.duoduo.base.util.StringUtil;
import com.duoduo.base.log.Logger;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import java.util.Stack;

public class FragmentNavigator {

	enum FragmentType {
		Type_Main_Flag, Type_Sub_Flag, Type_Content_Flag
	}

	static final String TAG = "FragmentControl";

	public static final String MAIN_FRAGMENT = "TabFragment";

	/**
	 * Index 0 is the oldest entry and the last index is the fragment currently shown on top.
	 */
	static Stack<Pair<String, Fragment>> fragmentStack = new Stack<Pair<String, Fragment>>();

	public static final void replaceMainFragment(int containerViewId,
			Fragment fragment) {
		replaceFragment(MainActivity.Instance, containerViewId, fragment);
	}

	public static final void replaceFragment(FragmentActivity activity,
			int containerViewId, Fragment fragment) {
		replaceFragment(activity.getSupportFragmentManager(),
				containerViewId, fragment);
	}

	public static final void replaceFragment(FragmentManager fm,
			int containerViewId, Fragment fragment) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(containerViewId, fragment);
		trans.setTransition(FragmentTransaction.TRANSIT_NONE);
		trans.addToBackStack(null);
		// commitAllowingStateLoss lets the change go through even after the activity has saved its
		// state, though the change is then lost if that state is restored.
		trans.commitAllowingStateLoss();
	}

	public static final boolean popMainFragment(FragmentActivity activity) {
		return popMainFragment(activity.getSupportFragmentManager(), 0);
	}

	public static final boolean popMainFragment() {
		return popMainFragment(MainActivity.Instance);
	}

	/**
	 * keepCount is how many back-stack entries must remain; with 0 any entry may be popped.
	 * Returns false when nothing was popped or the pop threw.
	 */
	public static final boolean popMainFragment(FragmentManager fm, int keepCount) {
		try {

			if (fm.getBackStackEntryCount() > keepCount) {
				FragmentManager.BackStackEntry entryAt = fm.getBackStackEntryAt(fm
						.getBackStackEntryCount() - 1);
				// The inclusive flag pops the entry with this id and any above it; since it is the
				// top entry, exactly one goes.
				fm.popBackStack(entryAt.getId(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// Only addFragment names its entries, so only those have a mirror entry to pop.
				if (entryAt.getName() != null) {
					popEntries(1);
				}
				return true;
			}
		} catch (Throwable e) {
			Logger.debug("NavigationUtil", e);
		}
		return false;
	}

	/**
	 * Sub fragments are added like main ones but never animated; an exception is logged and
	 * reported as false.
	 */
	public static boolean showSubFragment(Fragment subFragment, String tag) {
		boolean result = false;
			// part，跳转，hide当前已近存在的Fragment
			try {
				result = addFragment(subFragment, tag,
						FragmentType.Type_Sub_Flag, 0);
			} catch (Exception e) {
				Logger.error(TAG, "show sub fragement error");
			}
		return result;
	}

	public static boolean clearAll(FragmentActivity activity) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// A null name with the inclusive flag pops every entry on the back stack; the mirror stack
		// is then cleared to match.
		fragmentManager.popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		clearEntries();
		return true;
	}

	public static void placeholder(FragmentActivity activity,
			int containerViewId, String tag) {

	}

	public static boolean showMainFragment(Fragment mainFragment, String tag) {
		return showMainFragment(mainFragment, tag, 0);
	}

	/**
	 * An animId of 0 means no enter animation; any throwable is logged and turned into false.
	 */
	public static boolean showMainFragment(Fragment mainFragment, String tag,
			int animId) {
		boolean result = false;
		try {
			result = addFragment(mainFragment, tag,
					FragmentType.Type_Main_Flag, animId);
		} catch (Throwable t) {
			Logger.error(TAG, "show main fragement error");
		}
		return result;
	}

	private static boolean addFragment(Fragment fragment, String tag,
			FragmentType fragmentType, int animId) {
		FragmentManager fragmentManager = MainActivity.Instance
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (animId != 0) {
			fragmentTransaction.setCustomAnimations(animId, 0);
		}
		fragmentTransaction.add(R.id.app_child_layout, fragment, tag);
		// Hides the current top, which the new fragment covers. With no entry nothing is hidden.
		if (fragmentStack.size() > 0) {
			fragmentTransaction.hide(fragmentStack.get(fragmentStack.size() - 1).second);
		}

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		fragmentTransaction.addToBackStack(tag);
		// The mirror entry is pushed before the commit, so currentFragment reports the new
		// fragment at once even though the transaction itself runs later.
		pushEntry(fragment, tag);
		fragmentTransaction.commitAllowingStateLoss();
		return true;
	}

	static void pushEntry(Fragment fragment, String tag) {
		Pair<String, Fragment> entry = new Pair<String, Fragment>(tag, fragment);
		fragmentStack.push(entry);
	}

	/**
	 * Searches from the oldest entry, so with duplicate tags the earliest match wins; an empty tag
	 * gives null.
	 */
	public static Fragment findFragment(String tag) {
		if (!StringUtil.isEmpty(tag)) {
			for (int i = 0; i < fragmentStack.size(); i++) {
				Pair<String, Fragment> entry = fragmentStack.get(i);
				if (entry.first.equals(tag)) {
					return entry.second;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Asking for more pops than there are entries logs an error for each missing one instead of
	 * throwing.
	 */
	static void popEntries(int num) {
		for (int i = 0; i < num; i++) {
			if (fragmentStack.size() > 0) {
				Pair<String, Fragment> entry = fragmentStack.pop();
				Logger.debug(TAG, "pop fragment:" + entry.first);
			} else {
				Logger.error(TAG, "pop fragment error");
			}
		}
	}

	static void clearEntries() {
		fragmentStack.clear();
	}

	public static Fragment currentFragment() {
		return fragmentStack.size() > 0 ? fragmentStack.get(
				fragmentStack.size() - 1).second : null;
	}

	/**
	 * With an empty stack the main tab fragment's tag is reported.
	 */
	public static String currentTag() {
		return fragmentStack.size() > 0 ? fragmentStack.get(
				fragmentStack.size() - 1).first : MAIN_FRAGMENT;
	}
	
	

}
