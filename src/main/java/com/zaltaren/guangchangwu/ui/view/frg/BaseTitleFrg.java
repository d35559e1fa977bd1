/*
 * Base for fragments that share one frame: an optional title bar, an optional player control panel
 * and a content area that the subclass fills. onCreateView is final: it inflates the frame, then
 * runs setupHeader, setupPlayControl and attachContentView in that order, so the header buttons
 * and headerLayout exist before createContentView runs. onCreate reads the album field from the
 * arguments before any view is built, so getTitle and createContentView can use it.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duoduo.base.util.StringUtil;
import com.duoduo.ui.widget.DuoImageView;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.observer.PlayerObserver;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.controller.PlayerControlPanel;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;

public abstract class BaseTitleFrg extends BaseFragment {
	private View rootView;
	private RelativeLayout contentPanel = null;
	private TextView titleView;
	protected DuoImageView leftButton;
	protected DuoImageView rightButton;
	/**
	 * Built from the arguments bundle; stays null when the fragment has no arguments.
	 */
	protected DownloadItem album;
	protected View headerLayout;
	/**
	 * Shared by the left and right title buttons.
	 */
	private View.OnClickListener headerClickListener = new BaseTitleClickListener(this);

	private PlayerObserver playerObserver = new BaseTitleToggleListener(this);

	PlayerControlPanel playControlPanel = null;

	private LayoutInflater inflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			album = DownloadItem.fromBundle(data);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_title, container,
				false);

		contentPanel = (RelativeLayout) view.findViewById(R.id.content_panel);

		setupHeader(view);

		setupPlayControl(view);

		attachContentView();

		rootView = view;

		return rootView;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Inserts the content at index 0, so the content panel's other children draw above it.
	 */
	private void attachContentView() {
		View contentView = createContentView(contentPanel);
		contentPanel.addView(contentView, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	protected abstract View createContentView(ViewGroup container);

	/**
	 * Returning null or an empty string leaves out the whole title bar, and leftButton,
	 * rightButton and headerLayout then stay null.
	 */
	protected String getTitle() {
		return null;
	}

	/**
	 * Reads the title only once, so later changes to getTitle's result do not reach the bar. Each
	 * button hook runs only when its button is found in the inflated header.
	 */
	protected void setupHeader(View view) {
		String title = getTitle();
		if (!StringUtil.isEmpty(title)) {
			ViewStub stub = (ViewStub) view
					.findViewById(R.id.header_layout_panel);
			stub.inflate();
			view.findViewById(R.id.header_layout_panel_fake).setVisibility(
					View.VISIBLE);

			headerLayout = view.findViewById(R.id.header_layout);

			titleView = (TextView) view.findViewById(R.id.tv_fragment_title);
			titleView.setText(title);

			leftButton = (DuoImageView) view.findViewById(R.id.iv_left_btn);
			if (leftButton != null) {
				leftButton.setOnClickListener(headerClickListener);
				onLeftButtonReady();
			}

			rightButton = (DuoImageView) view.findViewById(R.id.iv_right_btn);
			if (rightButton != null) {
				rightButton.setOnClickListener(headerClickListener);
				onRightButtonReady();
			}
		}
	}

	/**
	 * Should return the same value for the fragment's whole life, because onDestroy checks it
	 * again to decide whether to unregister the player observer.
	 */
	protected boolean isPlayControlEnabled() {
		return false;
	}

	private void setupPlayControl(View view) {
		if (isPlayControlEnabled()) {
			ViewStub stub = (ViewStub) view.findViewById(R.id.play_ctr_panel);
			// The placeholder is set INVISIBLE, which keeps its layout space without drawing it.
			stub.inflate();
			view.findViewById(R.id.play_ctr_panel_fake).setVisibility(
					View.INVISIBLE);
			playControlPanel = new PlayerControlPanel();
			playControlPanel.onControlClick(view);
		}
	}

	protected void onLeftButtonReady() {
	}

	protected void onRightButtonReady() {
	}

	protected void openMainPage() {
		FragmentNavigator.popMainFragment(getHostActivity());
	}

	protected void onDataLoaded() {

	}

	/**
	 * Created from the host activity on first use and reused afterwards.
	 */
	protected LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getHostActivity());
		}
		return inflater;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isPlayControlEnabled()) {
			EventBus.getInstance().unregister(EventType.OBSERVER_PLAY,
					playerObserver);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
}
