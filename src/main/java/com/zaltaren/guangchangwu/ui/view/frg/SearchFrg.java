/*
 * Search page that holds two child pages in one container, the hot keyword list and the results,
 * and switches between them by hiding one and adding or showing the other. createContentView sets
 * up the input box, picks the first page from album and registers a back handler with the drawer
 * controller; onDestroyView undoes this and drops both pages. Each listener is created once per
 * instance and holds this page, so hot-key taps, typing and suggestion taps come back here. A
 * static counter taken into every child tag keeps pages of an earlier view from being matched.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.duoduo.base.util.StringUtil;
import com.duoduo.base.utils.ActivityUtil;
import com.duoduo.common.util.NetworkUtil;
import com.duoduo.common.util.ToastUtil;
import com.duoduo.ui.util.ViewFinder;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.core.config.PlayerConfig;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.controller.HomeDrawerController;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import java.util.List;

public class SearchFrg extends BaseTitleFrg implements View.OnClickListener {
    /**
     * Bumped once per view creation; e.g. on the second view a results page is tagged "2" plus its
     * class name, so findFragmentByTag does not match a page added under the first.
     */
    private static int fragmentSeq = 0;
    List<String> suggestions;
    private ArrayAdapter<String> suggestionAdapter;
    private HomeDrawerController.BackPressHandler backHandler = new SearchBackHandler(this);
    private SearchHotKeyFrg.OnHotKeyClickListener hotKeyClickListener = new SearchHotKeySelectListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private AdapterView.OnItemClickListener suggestionClickListener = new SearchItemClickListener(this);
    private View.OnFocusChangeListener focusListener = new SearchFocusChangeListener(this);
    /**
     * Taken from the host activity when the object is built; switchFragment falls back to the
     * child manager only if this is null.
     */
    private FragmentManager fragmentManager = getHostActivity().getSupportFragmentManager();
    AutoCompleteTextView searchInput = null;
    ViewFinder viewFinder;
    private ImageView clearButton;
    private String[] historyItems = null;
    private boolean needFocus = true;
    /**
     * The page last passed to switchFragment; null before the first switch and after
     * onDestroyView.
     */
    Fragment currentFragment = null;
    SearchHotKeyFrg hotKeyFragment = new SearchHotKeyFrg();
    private SearchResultFrg resultFragment;

    @Override
    protected View createContentView(ViewGroup container) {
        fragmentSeq++;
        View main = getInflater().inflate(R.layout.fragment_search, container, false);
        this.viewFinder = new ViewFinder(main);
        initSearchInput();
        this.viewFinder.find(R.id.iv_left_btn).setOnClickListener(this);
        this.viewFinder.find(R.id.iv_right_btn).setOnClickListener(this);
        this.hotKeyFragment.setClickListener(this.hotKeyClickListener);
        // A title in album opens straight onto results with source "def_rec"; otherwise the
        // hot-key page is shown.
        if (this.album == null || StringUtil.isEmpty(this.album.title)) {
            showHotKeys();
        } else {
            showSearchResult(this.album.title, "def_rec");
        }
        afterViewCreated();
        // Cleared in onDestroyView, so the handler is active only while this view exists.
        MainActivity.Instance.drawerController.setBackPressHandler(this.backHandler);
        return main;
    }

    @Override
    public void onDestroyView() {
        MainActivity.Instance.drawerController.clearBackPressHandler();
        // The pages lived in this view's container, so a new view of search starts with new ones.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction().remove(this.hotKeyFragment);
        if (this.resultFragment != null) {
            transaction.remove(this.resultFragment);
        }
        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        this.hotKeyFragment = new SearchHotKeyFrg();
        this.resultFragment = null;
        this.currentFragment = null;
        super.onDestroyView();
    }

    private void initSearchInput() {
        this.searchInput = (AutoCompleteTextView) this.viewFinder.find(R.id.search_input_edit);
        this.searchInput.setOnItemClickListener(this.suggestionClickListener);
        this.searchInput.setOnFocusChangeListener(this.focusListener);
        this.searchInput.setThreshold(0);
        this.searchInput.addTextChangedListener(this.textWatcher);
        this.searchInput.setOnClickListener(this);
        // The hint is replaced only when the online config value is non-empty; the fallback is the
        // empty string.
        String hotKey = SdkManager.Ins_Analytics.getOnlineConfig("search_hot_key", "");
        if (!StringUtil.isEmpty(hotKey)) {
            this.searchInput.setHint(hotKey);
        }
        this.clearButton = (ImageView) this.viewFinder.find(R.id.search_clear_btn);
        this.clearButton.setOnClickListener(this);
        String tag;
        // A pushed album puts its title into the box, and playSrc must be non-null whenever album
        // is set. Otherwise focus and the soft keyboard are requested only on this instance's
        // first view, since needFocus is then cleared.
        if (this.album != null && this.album.playSrc.equals("push")) {
            tag = this.album.title;
            this.searchInput.setText(tag);
        } else if (this.needFocus) {
            this.needFocus = false;
            this.searchInput.requestFocus();
            postViewMessage(SOFT_INPUT_SHOW, this.searchInput);
        }
    }

    final void showHotKeys() {
        switchFragment(this.hotKeyFragment);
    }

    void showSearchResult(String keyword, String src) {
        // The first call hands keyword and source to the new page only through its arguments
        // bundle and does not call search; later calls reuse the page and search directly.
        if (this.resultFragment == null) {
            DownloadItem item = new DownloadItem();
            item.title = keyword;
            item.playSrc = src;
            this.resultFragment = new SearchResultFrg();
            this.resultFragment.setArguments(item.toBundle());
            switchFragment(this.resultFragment);
            return;
        }
        switchFragment(this.resultFragment);
        this.resultFragment.search(keyword, src);
    }

    public void switchFragment(Fragment targetFragment) {
        if (this.fragmentManager == null) {
            this.fragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Example: the first showHotKeys on view 1 has no current page and no page tagged "1" plus
        // the class name, so the hot-key page is added; showing results hides it and adds results;
        // going back hides results and, the tag now found, shows hot keys. Passing the current
        // page only shows it again.
        if (this.currentFragment != targetFragment) {
            String tag = fragmentSeq + targetFragment.getClass().getName();
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }
            if (this.fragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(R.id.fragment_container, targetFragment, tag);
            } else {
                transaction.show(targetFragment);
            }
        } else {
            transaction.show(this.currentFragment);
        }
        transaction.commitAllowingStateLoss();
        this.currentFragment = targetFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                // On hot keys, or before any page, back leaves search; on results it returns to
                // hot keys.
                if (this.currentFragment == null || this.currentFragment == this.hotKeyFragment) {
                    FragmentNavigator.popMainFragment(getHostActivity());
                    return;
                } else {
                    showHotKeys();
                    return;
                }
            case R.id.iv_right_btn:
                ActivityUtil.hideKeyboard(getActivity(), v);
                // Checks run in order: network, then a non-blank trimmed query; only then is the
                // trimmed text searched with source "search_input".
                if (!NetworkUtil.isAvailable()) {
                    ToastUtil.show(PlayerConfig.Tips.TIP_SEARCH_NONETWORK);
                    return;
                } else if (this.searchInput.getText() == null || this.searchInput.getText().toString().trim().equals("")) {
                    ToastUtil.show(PlayerConfig.Tips.TIP_SEARCH_TIP);
                    return;
                } else {
                    showSearchResult(this.searchInput.getText().toString().trim(), "search_input");
                    return;
                }
            case R.id.search_input_edit:
                // Tapping the box reopens the suggestion list only when there are suggestions; an
                // exception from showDropDown is swallowed.
                if (this.suggestions != null && this.suggestions.size() != 0) {
                    try {
                        this.searchInput.showDropDown();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case R.id.search_clear_btn:
                this.searchInput.setText("");
                return;
            default:
                return;
        }
    }

    private void afterViewCreated() {
    }

    /**
     * Both overloads show the clear button when the text is non-empty and hide it when empty.
     */
    void updateClearButton(Editable s) {
        setClearButtonVisible(s.length() > 0);
    }

    void updateClearButton(CharSequence s) {
        setClearButtonVisible(s.length() > 0);
    }

    private void setClearButtonVisible(boolean visible) {
        if (visible) {
            // 0 is View.VISIBLE and 8 below is View.GONE; clickability follows, so a hidden button
            // takes no taps.
            this.clearButton.setVisibility(0);
            this.clearButton.setClickable(true);
            return;
        }
        this.clearButton.setVisibility(8);
        this.clearButton.setClickable(false);
    }
}
