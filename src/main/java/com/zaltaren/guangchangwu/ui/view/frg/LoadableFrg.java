/*
 * Base for pages that fetch data and show one of four panels inside one RelativeLayout: content,
 * loading, failed or empty. createContentView builds the frame, lets the subclass supply the
 * content and optionally replace each placeholder, then starts a load once views exist and, if
 * preloading is on, once the page is visible. Requests come from buildRequest and go through
 * NetworkManager behind the requesting flag. handleResponse takes a reply, lets the subclass's
 * parseResponse pick the state, and setState shows only the matching panel, or none for
 * STATE_IDLE. page and pageSize are left to subclasses for paged requests.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duoduo.ui.util.ViewHelper;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.net.DataRequest;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.ui.adapter.BaseListAdapter;

import java.util.List;

import org.json.JSONObject;

public abstract class LoadableFrg extends BaseTitleFrg {
    protected static final String CONTENT_VIEW_ID_KEY = "content_view_id";
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_CONTENT = 2;
    protected static final int STATE_FAILED = 3;
    protected static final int STATE_EMPTY = 4;
    private RelativeLayout mainLayout = null;
    private View contentView = null;
    private View failedView = null;
    private View loadingView = null;
    private View emptyView = null;
    boolean contentLoaded = false;
    protected boolean fetchEnabled = false;
    protected boolean requesting = false;
    protected int state = STATE_LOADING;
    private boolean viewsReady = false;
    private boolean userVisible = false;
    protected int page = 0;
    protected int pageSize = 30;

    @Override
    public final View createContentView(ViewGroup container) {
        View root = getInflater().inflate(R.layout.loadable_fragment, container, false);
        this.failedView = root.findViewById(R.id.load_failed_layout);
        this.loadingView = root.findViewById(R.id.loading_layout);
        this.emptyView = root.findViewById(R.id.empty_data_layout);
        this.mainLayout = (RelativeLayout) root.findViewById(R.id.main_layout);
        ViewHelper.setText(this.emptyView, R.id.empty_tv, getEmptyText());
        int iconRes = getEmptyIconRes();
        if (iconRes != 0) {
            ImageView emptyIndicator = (ImageView) root.findViewById(R.id.empty_indicacte_iv);
            if (emptyIndicator != null) {
                emptyIndicator.setImageResource(iconRes);
            }
        }
        Button retryButton = (Button) root.findViewById(R.id.btn_reload);
        if (retryButton != null) {
            retryButton.setOnClickListener(new LoadableRetryClickListener(this));
        }
        // contentView is still null here, so only the three default panels are hidden; the setup
        // calls that follow read this state to set each panel's visibility, so every panel starts
        // hidden.
        setState(STATE_IDLE);
        // Content is added to mainLayout first, so custom panels added after it sit above it in
        // the layout.
        setupContentView();
        setupFailedView();
        setupLoadingView();
        setupEmptyView();
        // Puts page back to 0 and calls the subclass's addContentView before the first load
        // starts.
        resetPaging();
        this.viewsReady = true;
        // viewsReady must already be true here, or loadIfReady would skip the load.
        loadIfReady();
        return this.mainLayout;
    }

    protected boolean isPreloadEnabled() {
        return false;
    }

    // Loads once the views exist; when preloading is enabled, waits until the fragment becomes visible.
    private void loadIfReady() {
        boolean shouldWait = canLoadNow() && isPreloadEnabled();
        // Example: with isPreloadEnabled false, shouldWait is false and the load runs as soon as
        // createContentView gets here. With it true and canLoadNow true, the load waits for
        // setUserVisibleHint(true). If the visible hint came before the views, userVisible is
        // already true and createContentView loads at once.
        if (this.viewsReady && (!shouldWait || this.userVisible)) {
            loadData();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        // userVisible is only set here and never cleared, so each later visible hint calls
        // loadIfReady again; while requesting is true, requestData ignores the repeat.
        if (visible && canLoadNow()) {
            this.userVisible = true;
            loadIfReady();
        }
        super.setUserVisibleHint(visible);
    }

    protected boolean canLoadNow() {
        return true;
    }

    private void setupEmptyView() {
        View customEmpty = createEmptyView(this.mainLayout);
        if (customEmpty != null) {
            // The default panel is removed before the custom one is added, so the layout holds one
            // empty panel; -1 is MATCH_PARENT for both sizes.
            this.mainLayout.removeView(this.emptyView);
            this.mainLayout.addView(customEmpty, new RelativeLayout.LayoutParams(-1, -1));
            this.emptyView = customEmpty;
        }
        this.emptyView.setVisibility(this.state == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }

    protected String getEmptyText() {
        return "暂无相关数据";
    }

    protected int getEmptyIconRes() {
        return 0;
    }

    protected View createEmptyView(ViewGroup container) {
        return null;
    }

    private void setupContentView() {
        this.contentView = createContentView2(this.mainLayout);
        this.mainLayout.addView(this.contentView, new RelativeLayout.LayoutParams(-1, -1));
        this.contentView.setVisibility(this.state == STATE_CONTENT ? View.VISIBLE : View.GONE);
    }

    private void setupFailedView() {
        View customFailed = createFailedView(this.mainLayout);
        if (customFailed != null) {
            this.mainLayout.removeView(this.failedView);
            this.mainLayout.addView(customFailed, new RelativeLayout.LayoutParams(-1, -1));
            this.failedView = customFailed;
        }
        this.failedView.setVisibility(this.state == STATE_FAILED ? View.VISIBLE : View.GONE);
    }

    protected View createFailedView(ViewGroup container) {
        return null;
    }

    private void setupLoadingView() {
        View customLoading = createLoadingView(this.mainLayout);
        if (customLoading != null) {
            this.mainLayout.removeView(this.loadingView);
            this.mainLayout.addView(customLoading, new RelativeLayout.LayoutParams(-1, -1));
            this.loadingView = customLoading;
        }
        this.loadingView.setVisibility(this.state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }

    protected View createLoadingView(ViewGroup container) {
        return null;
    }

    /**
     * The null checks let this run before the panels exist. Any value other than the four panel
     * states, STATE_IDLE included, hides every panel.
     */
    protected void setState(int state) {
        this.state = state;
        if (this.loadingView != null) {
            this.loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        if (this.failedView != null) {
            this.failedView.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        }
    }

    protected int getState() {
        return this.state;
    }

    /**
     * Differs from loadDataSilently only in the flag handed on to the result callback.
     */
    protected void loadData() {
        requestData(buildRequest(false), true);
    }

    protected void loadDataSilently() {
        requestData(buildRequest(false), false);
    }

    /**
     * Builds the request with true and sends it with null in place of the second callback; skipped
     * while requesting is true or when buildRequest returns null.
     */
    protected void loadNextPage() {
        DataRequest request = buildRequest(true);
        if (!this.requesting && request != null) {
            this.requesting = true;
            NetworkManager.getInstance().request(request, null, false, new LoadableFirstPageCallback(this), new LoadableErrorCallback(this));
        }
    }

    protected void requestData(DataRequest request, boolean setStateInstance) {
        // The base buildRequest returns null, so a subclass that does not override it never sends
        // anything. requesting is set before the send, so a second call made meanwhile returns at
        // once.
        if (!this.requesting && request != null) {
            this.requesting = true;
            NetworkManager.getInstance().request(request, new LoadableNextPageCallback(this), true, new LoadableConditionalCallback(this, setStateInstance), new LoadableFailureCallback(this));
        }
    }

    protected void deliverResult(LoadCallback cb, boolean setStateInstance) {
    }

    protected void refresh() {
        addContentView();
        loadData();
    }

    private void resetPaging() {
        this.page = 0;
        this.contentLoaded = false;
        addContentView();
    }

    /**
     * contentLoaded only ever turns true here; resetPaging is the one place in this class that
     * clears it.
     */
    final void handleResponse(JSONObject response, boolean setStateInstance) {
        int nextState = parseResponse(response, setStateInstance);
        if (nextState == STATE_CONTENT) {
            this.contentLoaded = true;
        }
        setState(nextState);
    }

    /**
     * The default keeps the loading panel showing; subclasses return one of the STATE_ constants.
     */
    protected int parseResponse(JSONObject response, boolean setStateInstance) {
        return STATE_LOADING;
    }

    /**
     * Maps a list to a state: null gives STATE_FAILED, an empty list STATE_EMPTY, and anything
     * else replaces the adapter's items and gives STATE_CONTENT. For example, a list of 5 items
     * fills the adapter and returns 2.
     */
    protected final <T> int fillAdapter(BaseListAdapter<T> adapter, List<T> list) {
        if (list == null) {
            return STATE_FAILED;
        }
        if (list.size() == 0) {
            return STATE_EMPTY;
        }
        adapter.setItems(list);
        return STATE_CONTENT;
    }

    protected DataRequest buildRequest(boolean setStateInstance) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract View createContentView2(ViewGroup container);

    abstract void addContentView();
}
