/*
 * Builds a page of swipeable tabs: a row of equal-width titles above a ViewPager, with a line
 * under the selected title that slides between tabs. initTabs collects titles and fragments, from
 * a constructor or from setTabs. createContentView then measures the screen, builds the title row,
 * creates the pager adapter if it is missing and wires up the pager. A title tap and a swipe both
 * end in the pager's page listener calling moveIndicator, which keeps currentTab, the title
 * colours and the line in step.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.adapter.CommonPagerAdapter;
import com.zaltaren.guangchangwu.ui.adapter.TabInfo;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部左右滑tab
 */
public class BaseSwipeTabFragment extends BaseTitleFrg {
	private CommonPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageView bottomLine;
	/**
	 * initTabs sizes it to the tab count, and initTabViews fills one view per title.
	 */
	private TextView[] tabViews = new TextView[0];
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	/**
	 * Index of the selected tab; each indicator slide starts from it, and title colours follow it.
	 */
	private int currentTab = 0;
	/**
	 * Screen width divided by the tab count, set in initBottomLine; it is both the indicator's
	 * width and its step.
	 */
	private int tabWidth;
	private Resources resources;
	protected ImageView leftArrow;
	protected ImageView rightArrow;

	public BaseSwipeTabFragment() {
	}

	public BaseSwipeTabFragment(List<TabInfo> tabs) {
		initTabs(tabs, 0);
	}

	public BaseSwipeTabFragment(List<TabInfo> tabs, int defaultIndex) {
		initTabs(tabs, defaultIndex);
	}

	/**
	 * Appends to titles and fragments without clearing them, so a second call adds to the earlier
	 * tabs, and tabViews is resized to the full count. A null list only sets currentTab.
	 * defaultIndex is not checked against the tab count.
	 */
	protected void initTabs(List<TabInfo> tabs, int defaultIndex) {
		currentTab = defaultIndex;
		if (tabs != null) {
			for (TabInfo tabInfo : tabs) {
				titles.add(tabInfo.title);
				fragments.add(tabInfo.fragment);
			}
			tabViews = new TextView[titles.size()];
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Creates pagerAdapter for the given tabs. Tabs given to a constructor get theirs when the view
	 * is created, since a fragment has no child fragment manager before it is attached.
	 */
	public void setTabs(List<TabInfo> tabs, int defaultIndex) {
		initTabs(tabs, defaultIndex);
		this.pagerAdapter = new CommonPagerAdapter(BaseSwipeTabFragment.this,
				fragments, titles);
	}

	/**
	 * The steps must run in this order: resources must be set before initTabViews colours the
	 * titles with it, and bottomLine and tabViews must both exist before moveIndicator. No adapter
	 * is made here when setTabs already made one.
	 */
	@Override
	protected final View createContentView(ViewGroup root) {
		View swipeTabView = getInflater().inflate(
				R.layout.fragment_swipetab_templete, root, false);

		resources = getResources();

		initBottomLine(swipeTabView);
		initTabViews(swipeTabView);
		if (this.pagerAdapter == null) {
			this.pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
		}
		initViewPager(swipeTabView);
		// Needed because initViewPager attaches the page listener after setCurrentItem, so the
		// starting tab never reaches it. Since index equals currentTab, the line is placed without
		// sliding.
		moveIndicator(currentTab);

		return swipeTabView;
	}

	/**
	 * Example: a 1080-pixel-wide screen with 3 tabs gives a tabWidth of 360. No tabs count as one,
	 * which gives the full width. The line is tabWidth wide and 8 pixels high, aligned to the
	 * bottom of the dividing view.
	 */
	private void initBottomLine(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = getActivity();
		activity = activity == null ? MainActivity.Instance : activity;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.tabWidth = dm.widthPixels
				/ ((titles.size() == 0) ? 1 : titles.size());

		this.bottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
				this.tabWidth, 8);
		parames.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_dividing);
		bottomLine.setLayoutParams(parames);
	}

	/**
	 * Each title gets a click listener bound to its index. A single tab hides the whole title row,
	 * and zero tabs leave it empty.
	 */
	private void initTabViews(View swipeTabView) {
		LinearLayout topTabs = (LinearLayout) swipeTabView
				.findViewById(R.id.titleTabsLayout);
		for (int i = 0; i < titles.size(); i++) {
			tabViews[i] = createTabView(i);
			tabViews[i].setOnClickListener(new TabClickListener(i));

			topTabs.addView(tabViews[i]);
		}
		if (titles.size() == 1) {
			topTabs.setVisibility(View.GONE);
		}
	}

	/**
	 * The title at currentTab gets the selected colour and the rest the normal colour; each view
	 * takes an equal weight of 1 in the row.
	 */
	private TextView createTabView(int index) {
		Activity activity = getActivity();
		activity = activity == null ? MainActivity.Instance : activity;
		TextView tabView = new TextView(activity);
		tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		if (index == currentTab) {
			tabView.setTextColor(resources.getColor(R.color.tab_select_color));
		} else {
			tabView.setTextColor(resources.getColor(R.color.tab_normal_color));
		}
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tabView.setGravity(Gravity.CENTER);
		tabView.setText(titles.get(index));
		tabView.setTypeface(Typeface.SERIF, Typeface.BOLD);
		return tabView;
	}

	/**
	 * Does nothing until both the adapter and the pager exist, or when the title is empty.
	 * Otherwise it selects the first page whose adapter title equals the given one, and changes
	 * nothing when none matches.
	 */
	protected void selectTabByTitle(String title) {
		if (this.pagerAdapter == null || this.viewPager == null || StringUtil.isEmpty(title)) {
			return;
		}
		
		for(int i = 0; i < pagerAdapter.getCount(); ++i){
			if(title.equals(pagerAdapter.getPageTitle(i))){
				viewPager.setCurrentItem(i);
				return;
			}
		}
		
	}

	private void initViewPager(View swipeTabView) {
		viewPager = (ViewPager) swipeTabView.findViewById(R.id.viewPager);
		// Keeps up to two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentTab);
		// Attached after setCurrentItem, so the starting selection never reaches moveIndicator;
		// createContentView calls it directly instead.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * The slide is computed from the old currentTab before it is overwritten. Example: with a
	 * tabWidth of 360, going from tab 0 to tab 2 moves the line from x 0 to x 720 over 150 ms, and
	 * fillAfter leaves it there. The title colours swap from the old tab to the new one.
	 */
	private void moveIndicator(int index) {
		Animation animation = new TranslateAnimation(tabWidth * currentTab,
				tabWidth * index, 0, 0);
		tabViews[currentTab].setTextColor(resources
				.getColor(R.color.tab_normal_color));
		tabViews[index].setTextColor(resources
				.getColor(R.color.tab_select_color));
		currentTab = index;

		animation.setFillAfter(true);
		animation.setDuration(150);
		bottomLine.startAnimation(animation);
	}

	/**
	 * Only changes the pager page; the indicator and colours follow through
	 * MyOnPageChangeListener.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Reacts only to page selection, so the line moves once a page is chosen and not while
	 * dragging.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			moveIndicator(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
