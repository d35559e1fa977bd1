/*
 * Shows the download tasks of one album as a list and lets the user start, pause, delete or play
 * them, one at a time or all together. createContentView2 inflates the layout, wires the buttons
 * and the list to this fragment and registers a download observer with EventBus, which onDestroy
 * unregisters. loadData copies the manager's tasks for album.id into tasks. Click handlers call
 * AppConfig and then either reload or change the copied row in place. onTaskStateChanged and
 * onTaskProgress patch the row they find by task id and redraw only that position.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duoduo.base.log.Logger;
import com.duoduo.core.utils.CollectionUtils;
import com.duoduo.common.util.ToastUtil;
import com.duoduo.ui.util.AdapterUtil;
import com.duoduo.ui.util.ClickThrottle;
import com.duoduo.ui.widget.DuoMaskButton;
import com.duoduo.ui.widget.duodialog.DialogButton;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.ui.adapter.DownloadListAdapter;

import java.util.List;

public class DownloadDetailFrg extends LoadableFrg implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "DownloadDetailFragment";

    /**
     * Built with a reference to this fragment and kept in a field so that the same instance is
     * passed to unregister in onDestroy.
     */
    private DownloadListener observer = new DownloadDetailCallback(this);

    private DuoMaskButton pauseAllButton = null;

    private ListView listView = null;

    DownloadListAdapter adapter = null;

    private View rootView = null;

    /**
     * Created once and refilled by loadData; the adapter is handed this list, so row positions in
     * clicks and callbacks are positions in it.
     */
    private AlbumList tasks = new AlbumList();

    @Override
    protected View createContentView2(ViewGroup container) {
        rootView = getInflater().inflate(R.layout.fragment_download, container, false);
        setState(2);
        pauseAllButton = (DuoMaskButton) rootView.findViewById(R.id.download_pause_all_btn);
        // The pause-all button is null-checked here and wherever its label is set, while the
        // delete-all button is dereferenced directly.
        if (pauseAllButton != null)
        {
            pauseAllButton.setOnClickListener(this);
        }
        rootView.findViewById(R.id.download_delete_all_btn).setOnClickListener(this);
        // Creates the adapter and binds it to the list. It must run after rootView is inflated
        // because it looks the list up there, and it makes this fragment the adapter's click
        // listener, so row delete buttons arrive in onClick.
        setupEmptyView();

        // Registered only after the views and adapter exist, since the observer's updates go
        // through listView and adapter.
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, observer);
        return rootView;
    }

    @Override
    protected String getTitle() {
        // Empty title while no album is set.
        return album != null ? album.title : "";
    }

    @Override
    protected String getEmptyText() {
        return "这个专辑是空的";
    }

    private void setupEmptyView() {
        adapter = new DownloadListAdapter();
        adapter.setClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.download_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void loadData() {
        // Does nothing until an album is set and createContentView2 has built the adapter.
        if (album != null && adapter != null) {
            List<DownloadItem> list = AppConfig.getInstance().getTasks(album.id);
            if (list != null) {
                // tasks keeps its identity and only its contents are replaced, so positions used
                // by clicks and callbacks index the last loaded list. The rows are copies, so what
                // this screen writes into them never reaches the manager's tasks.
                tasks.clear();
                //loadData的时候给task加上groupKey
                for (DownloadItem item : list) {
                    DownloadItem row = DownloadItem.fromBundle(item.toBundle());
                    row.groupKey = album.groupKey;
                    tasks.add(row);
                }
                adapter.setItems(tasks);
                setState(2);
            } else {
                // A null list leaves tasks and the adapter holding the previous rows.
                setState(4);
            }
            // The label follows isAllActive, which is true while any task waits or downloads.
            if (pauseAllButton != null) {
                pauseAllButton.setText((isAllActive()) ? "全部暂停" : "全部开始");
            }
        }
    }

    /**
     * Confirming deletes the whole group for album.id and reloads, which empties the list. The
     * cancel button has no listener, so it only dismisses.
     */
    public void showDeleteAllDialog() {
        DuoDialog.show(this.getHostActivity(), R.id.common_dialog).show("提示", "确定要全部删除？",
                new DialogButton[]{new DialogButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (album != null) {
                            AppConfig.getInstance().deleteGroup(album.id);
                            loadData();
                        }
                    }
                }), new DialogButton("取消", null)});
    }

    @Override
    public void onClick(View target) {
        // One handler serves the pause-all and delete-all buttons and every row's delete button,
        // told apart by view id.
        switch (target.getId()) {
            case R.id.download_pause_all_btn:
                loadIfReady();
                break;
            case R.id.download_delete_all_btn:
                showDeleteAllDialog();
                break;
            case R.id.download_delete_btn:
                // Repeated delete taps are filtered by ClickThrottle under this key with a 200L
                // window.
                if (target.getId() == R.id.download_delete_btn && ClickThrottle.isAllowed("DownloadController_delete_Btn", 200L)) {
                    try {
                        // The row position comes from the button's tag. An exception here, such as
                        // one from a missing tag or a null album, is swallowed, so the tap does
                        // nothing.
                        int tagPos = (Integer) target.getTag();
                        AppConfig.getInstance().deleteTask(album.id, tasks.get(tagPos).id);
                        loadData();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Toggles the whole album. If any task is active, the group is paused; otherwise the group
     * starts only if some task is not COMPELETED. Example: rows [COMPELETED, PAUSE] give
     * isAllActive false, the loop stops at PAUSE and startGroup runs once. All rows COMPELETED
     * show the toast instead. The button label is not changed here.
     */
    public void loadIfReady() {
        if (isAllActive()) {
            AppConfig.getInstance().pauseGroup(album.id);
        } else {
            // An empty list does nothing and shows no toast.
            if (null == tasks || 0 == tasks.size()) return;

            boolean noDowntasks = true;
            for (DownloadItem item : tasks) {
                if (item.state != DownloadState.COMPELETED) {
                    AppConfig.getInstance().startGroup(album.id);
                    noDowntasks = false;
                    break;
                }
            }
            if(noDowntasks)ToastUtil.showToast("已全部下载完");
        }
    }

    /**
     * Returns false for an empty list and true on the first task that waits or downloads.
     */
    public Boolean isAllActive() {
        if (null == tasks || 0 == tasks.size()) return false;

        for (DownloadItem item : tasks) {
            // FAILED, PAUSE and COMPELETED rows count as inactive.
            if (item.state == DownloadState.WAITING || item.state == DownloadState.PREPARING
                    || item.state == DownloadState.DOWNLODING) {
                return true;
            }
        }
        return false;
    }

    public void onDownloadChanged(int groupId) {
        // -100 matches any album, so that event refreshes every detail screen.
        if (album != null && (album.id == groupId || groupId == -100)) {
            refresh();
        }
    }

    public void onTaskStateChanged(DownloadItem task, DownloadState state) {
        Logger.debug("dltrace", task.title + "::" + state);
        if (tasks != null) {
            // The row is found through indexOfTask(task.id), not by the passed object, because the
            // rows are copies. A task that is not in the list is ignored.
            int pos = indexOfTask(task.id);
            if (pos != -1) {
                DownloadItem it = tasks.get(pos);
                it.state = state;
                // Completion also copies the final downloaded size and forces progress to 100,
                // because the last progress event may have reported less.
                if (state == DownloadState.COMPELETED) {
                    it.downloadedSize = task.downloadedSize;
                    it.progress = 100;
                }
                AdapterUtil.notifyItemChanged(listView, adapter, pos);
                // The label is recomputed because a state change can flip isAllActive. Example:
                // when the only DOWNLODING row becomes COMPELETED, isAllActive turns false and the
                // label reads "全部开始".
                if (pauseAllButton != null) {
                    pauseAllButton.setText((isAllActive()) ? "全部暂停" : "全部开始");
                }
            }
        }
    }

    /**
     * Progress overwrites the sizes and progress and forces the row to DOWNLODING. The pause-all
     * label is not touched here.
     */
    public void onTaskProgress(DownloadItem task, int progress) {
        if (task != null && album != null && tasks != null) {
            int pos = indexOfTask(task.id);
            if (pos != -1) {
                DownloadItem it = tasks.get(pos);
                it.downloadedSize = task.downloadedSize;
                it.fileLength = task.fileLength;
                it.progress = progress;
                it.state = DownloadState.DOWNLODING;
                AdapterUtil.notifyItemChanged(listView, adapter, pos);
            }
        }
    }

    private int indexOfTask(int taskId) {
        // Callers treat -1 as "no row for this id".
        int pos = CollectionUtils.indexOf(tasks, new DownloadDetailItemFilter(this, taskId));
        return pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside tasks, for example a tap before a reload, are ignored.
        if (tasks.size() > position) {
            DownloadItem item = tasks.get(position);
            DownloadState state = item.state;
            if (ClickThrottle.isAllowed("DownloadController_OnItemClick", 200L)) {
                // The new state is written into the row and redrawn at once instead of waiting for
                // the manager's callback. A paused or failed row shows WAITING, an active row
                // shows PAUSE. A completed row plays with the whole list and its position if
                // AppConfig reports the file as downloaded, and shows an error otherwise.
                switch (state) {
                    case FAILED:
                    case PAUSE:
                        AppConfig.getInstance().startTask(item.id);
                        item.state = DownloadState.WAITING;
                        AdapterUtil.notifyItemChanged(listView, adapter, position);
                        break;
                    case DOWNLODING:
                    case WAITING:
                    case PREPARING:
                        AppConfig.getInstance().pauseTask(item.id);
                        item.state = DownloadState.PAUSE;
                        AdapterUtil.notifyItemChanged(listView, adapter, position);
                        break;
                    case COMPELETED:
                        if (AppConfig.getInstance().isDownloaded(item.id)) {
                            PlaybackController.getInstance().play(album, tasks, position);
                        } else {
                            ToastUtil.showError("文件出错，请重新下载");
                        }
                        break;
                }
            }
        }
    }

    @Override
    void addContentView() {
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, so no download event reaches the views
        // afterwards.
        EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, observer);
        super.onDestroy();
    }

}
