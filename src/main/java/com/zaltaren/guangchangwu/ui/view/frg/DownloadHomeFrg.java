/*
 * Builds the download home screen. Each of four fixed categories (ids 1 to 4) becomes one
 * expandable group unless ConfigFilter lists its id under "hide_channel_id". A group lists the
 * albums that have at least one task, each with its task and completed counts. loadData hands the
 * groups to the adapter and expands them all, and group taps are consumed. A HomeObserver,
 * registered with EventBus in createContentView2 and unregistered in onDestroy, refreshes on group
 * changes and, on progress, compares freshly built counts with the shown ones to update rows in
 * place.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.duoduo.ui.util.ScrollListener;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.observer.BadgeListener;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.ui.adapter.DownloadGroupAdapter;
import com.zaltaren.guangchangwu.ui.util.ConfigFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadHomeFrg extends LoadableFrg {
    private ExpandableListView listView;
    private DownloadGroupAdapter adapter;
    private DownloadListener observer = new HomeObserver();

    @Override
    protected View createContentView2(ViewGroup container) {
        View rootView = getInflater().inflate(R.layout.fragment_download_home, container, false);
        listView = (ExpandableListView) rootView.findViewById(R.id.content_explv);

        adapter = new DownloadGroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        // groups cannot be collapsed or expanded by tapping
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, observer);
        return rootView;
    }

    /**
     * The category id is matched against hideSet as a string, so a set holding "3" drops the 戏曲红歌
     * group. Each album entry is copied and its own id is used to fetch its tasks. Example: 5
     * tasks with 3 COMPELETED give count 5 and finishedCount 3. Albums with a null or empty task
     * list are skipped, and a group left with no albums is not added.
     */
    private void addGroup(List<AlbumList> result, String groupName, int categoryId, HashSet<String> hideSet) {
        if (!hideSet.contains("" + categoryId)) {
            AlbumList group = new AlbumList();
            group.setName(groupName);
            List<DownloadItem> albums = AppConfig.getInstance().getTasks(categoryId);
            if (albums != null) {
                for (DownloadItem album : albums) {
                    DownloadItem it = DownloadItem.fromBundle(album.toBundle());
                    List<DownloadItem> tasks = AppConfig.getInstance().getTasks(it.id);
                    if (null == tasks || 0 == tasks.size()) continue;
                    it.finishedCount = 0;
                    for (DownloadItem item : tasks) {
                        if (item.state == DownloadState.COMPELETED)
                            it.finishedCount++;
                    }
                    it.count = tasks.size();
                    it.groupKey = "download_" + groupName;
                    if ("默认集合".equals(it.title)) it.title = "默认合集";
                    // Albums with a negative id go to the front; since each is inserted at index
                    // 0, later ones end up ahead of earlier ones.
                    if (it.id < 0) {
                        group.add(0, it);
                    } else {
                        group.add(it);
                    }
                }
            }
            if (group.size() > 0) {
                result.add(group);
            }
        }
    }

    /**
     * The call order fixes the group order on screen. Every call reads AppConfig afresh, so each
     * result is a new snapshot of copies.
     */
    private List<AlbumList> loadIfReady() {
        List<AlbumList> result = new ArrayList<AlbumList>();
        HashSet<String> hideSet = ConfigFilter.parseSet("hide_channel_id");
        addGroup(result, "广场舞", 1, hideSet);
        addGroup(result, "健康养生", 2, hideSet);
        addGroup(result, "戏曲红歌", 3, hideSet);
        addGroup(result, "其它", 4, hideSet);
        return result;
    }

    @Override
    protected void loadData() {
        List<AlbumList> data = loadIfReady();
        if (data.size() > 0) {
            setState(2);
            adapter.setGroups(data);
            // Expanding after setGroups makes getGroupCount reflect the new data.
            for (int i = 0; i < adapter.getGroupCount(); ++i) {
                listView.expandGroup(i);
            }
        } else {
            // Reached when every category is hidden or has no album with tasks.
            setState(4);
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_dload_list;
    }

    @Override
    protected String getEmptyText() {
        return "您还没有下载内容";
    }

    @Override
    void addContentView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(EventType.OBSERVER_DOWNLOAD, observer);
    }

    private class HomeObserver extends BadgeListener {
        @Override
        public void onGroupChanged(int groupId) {
            refresh();
        }

        /**
         * Rebuilds the whole snapshot on each progress event. A different group count, a different
         * group size or a null entry falls back to refresh. Otherwise rows are compared by
         * position and changed counts are copied into the shown item and announced through its
         * listener. refresh still runs unless at least one row was updated through a listener.
         * Example: one album's finishedCount going from 2 to 3 with a listener set updates only
         * that row.
         */
        @Override
        public void onProgressChanged(int groupId, int progress) {
            List<AlbumList> old = adapter.getGroups();
            List<AlbumList> newData = loadIfReady();
            if (null != old && null != newData && old.size() == newData.size()) {
                boolean needRefresh = false;
                for (int i = 0; i < old.size(); ++i) {
                    AlbumList g1 = old.get(i);
                    AlbumList g2 = newData.get(i);

                    if (g1 == null || g2 == null || g1.size() != g2.size()) {
                        refresh();
                        return;
                    }
                    for (int j = 0; j < g1.size(); j++) {
                        DownloadItem data1 = g1.get(j);
                        DownloadItem data2 = g2.get(j);
                        if (data1 == null || data2 == null) {
                            refresh();
                            return;
                        }
                        if (data1.count != data2.count || data1.finishedCount != data2.finishedCount) {
                            data1.count = data2.count;
                            data1.finishedCount = data2.finishedCount;
                            if (data1.listener != null) {
                                data1.listener.onItemChanged(data1);
                                needRefresh = true;
                            }
                        }

                    }
                }
                if (!needRefresh) {
                    refresh();
                }
            } else {
                refresh();
            }
        }
    }
}
