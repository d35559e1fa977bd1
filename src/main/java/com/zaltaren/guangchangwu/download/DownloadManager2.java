/*
 * Organises downloads into groups: each group is a head item plus a task list in groupTasks, while
 * taskMap indexes every task by id and taskRefCount counts how many groups hold it. Added items
 * are copied, marked WAITING and persisted through DownloadDao, then started one at a time,
 * because any id in the static runningIds set blocks further starts. When a task stops,
 * startNextInGroup or startNextWaiting picks the next WAITING task. Transfers go to the Youku or
 * Duoduo agent chosen by item.source. getInstance builds the single instance, and init wires both
 * agents to one DownloadListenerImpl before loading the saved table.
 */
package com.zaltaren.guangchangwu.download;

import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duoduo.common.callback.ResultCallback;
import com.duoduo.base.util.StringUtil;
import com.duoduo.base.log.Logger;
import com.duoduo.core.utils.CollectionUtils;
import com.duoduo.common.util.NetworkUtil;
import com.duoduo.common.util.ToastUtil;
import com.duoduo.ui.widget.duodialog.DialogButton;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.download.db.DownloadDao;
import com.zaltaren.guangchangwu.download.db.DownloadDbHelper;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.download2.DuoDownloadAgent;
import com.zaltaren.guangchangwu.download2.YoukuDownloadAgent;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.config.NetworkSettings;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DownloadManager2
  implements DownloadApi
{
  YoukuDownloadAgent youkuHandler = null;
  DuoDownloadAgent duoduoHandler = null;
  /**
   * One entry per task id, even when the task sits in several groups.
   */
  SparseArray<DownloadItem> taskMap = new SparseArray<DownloadItem>();
  /**
   * Keyed by head id; startNextWaiting scans the groups in this array's ascending key order.
   */
  SparseArray<DownloadItem> groupHeads = new SparseArray<DownloadItem>();
  /**
   * Keyed by group id. A head is also listed as an entry in the list keyed by its own parentId, so
   * a list can hold both heads and tasks.
   */
  SparseArray<List<DownloadItem>> groupTasks = new SparseArray<List<DownloadItem>>();
  /**
   * Number of groups holding each task id; SparseIntArray.get yields 0 for an absent id.
   */
  SparseIntArray taskRefCount = new SparseIntArray();
  /**
   * Written only by failAllTasks.
   */
  private int lastGroupId = 0;
  /**
   * These two cache the last reported totals so notifyCounts calls the listener only on a change.
   */
  private int lastTaskCount = 0;
  private int lastUnfinishedCount = 0;
  private DownloadListener listener = new DownloadListenerImpl(this);
  private static DownloadManager2 instance = null;
  /**
   * Static, so it is shared by every instance; a non-empty set means something counts as running
   * and blocks other starts.
   */
  private static HashSet<Integer> runningIds = new HashSet<Integer>();

  @Override
  public boolean containsTask(int groupId, int taskId)
  {
    List<DownloadItem> tasks = getGroupTasks(groupId);
    if (tasks != null)
    {
      Iterator<DownloadItem> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        DownloadItem item = iterator.next();
        if (item.id != taskId)
          continue;
        return true;
      }
    }
    return false;
  }

  @Override
  public void addTask(DownloadItem head, DownloadItem task)
  {
    if ((head == null) || (task == null))
      return;
    // From here on the stored items are the copies made through toBundle, not the arguments, so
    // state and parent edits go to those.
    head = DownloadItem.fromBundle(head.toBundle());
    task = DownloadItem.fromBundle(task.toBundle());
    // WAITING is the state findWaitingTask looks for, so the copy is queued rather than idle.
    task.state = DownloadState.WAITING;
    // Checked before the put, so onGroupListChanged fires only the first time a head id is seen.
    boolean isNewGroup = this.groupHeads.get(head.id) == null;
    this.groupHeads.put(head.id, head);
    task.parentId = head.id;
    task.parentName = head.title;
    // False when the task id is already in this group, in which case no start, statistics or count
    // update happens.
    if (enqueueTask(head, task))
    {
      startNextWaiting();
      if (isNewGroup)
        this.listener.onGroupListChanged(head.id);
      DownloadStats.onSingleDownload(task.id);
      SdkManager.Ins_Analytics.onEvent("download_src", "show");
      notifyCounts();
    }
  }

  @Override
  public void addTaskGroup(DownloadItem head, List<DownloadItem> items)
  {
    // A null head, a null list or an empty list does nothing.
    if ((head == null) || (items == null) || (items.size() == 0))
      return;
    head = DownloadItem.fromBundle(head.toBundle());
    List<DownloadItem> copies = new ArrayList<DownloadItem>();
    Iterator<DownloadItem> iterator = items.iterator();
    while (iterator.hasNext())
    {
      DownloadItem source = iterator.next();
      DownloadItem copy = DownloadItem.fromBundle(source.toBundle());
      copy.state = DownloadState.WAITING;
      copy.parentId = head.id;
      copy.parentName = head.title;
      copies.add(copy);
    }
    boolean isNewGroup = this.groupHeads.get(head.id) == null;
    this.groupHeads.put(head.id, head);
    if (enqueueTasks(head, copies))
    {
      startNextWaiting();
      if (isNewGroup)
        this.listener.onGroupListChanged(head.id);
      DownloadStats.onAlbumDownload(head.id);
      SdkManager.Ins_Analytics.onEvent("download_src", "album");
      notifyCounts();
    }
  }

  private boolean enqueueTask(DownloadItem head, DownloadItem task)
  {
    List<DownloadItem> tasks = new ArrayList<DownloadItem>();
    tasks.add(task);
    return enqueueTasks(head, tasks);
  }

  private boolean enqueueTasks(DownloadItem head, List<DownloadItem> items)
  {
    // Files the head under its parent's list, adding it only if no entry with the head's id is
    // there yet.
    List<DownloadItem> parentTasks = this.groupTasks.get(head.parentId);
    if (parentTasks == null)
    {
      parentTasks = new ArrayList<DownloadItem>();
      this.groupTasks.append(head.parentId, parentTasks);
    }
    DownloadItem existing = CollectionUtils.find(parentTasks, new TaskFilter(this, head));
    if (existing == null)
      parentTasks.add(head);
    // Ids already in the group list are skipped. For example, a group holding {5, 6} given {6, 7}
    // adds only 7 and returns true.
    HashSet<Integer> knownIds = new HashSet<Integer>();
    List<DownloadItem> groupList = this.groupTasks.get(head.id);
    if (groupList == null)
    {
      groupList = new ArrayList<DownloadItem>();
      this.groupTasks.append(head.id, groupList);
    }
    for (DownloadItem item : groupList)
    {
      knownIds.add(item.id);
    }
    List<DownloadItem> added = new ArrayList<DownloadItem>();
    Iterator<DownloadItem> iterator = items.iterator();
    while (iterator.hasNext())
    {
      DownloadItem item = iterator.next();
      if (knownIds.contains(item.id))
        continue;
      added.add(item);
      groupList.add(item);
      this.taskMap.put(item.id, item);
      // The first group to hold a task takes its count from 0 to 1; the same task added under a
      // second group reaches 2.
      int count = this.taskRefCount.get(item.id) + 1;
      this.taskRefCount.put(item.id, count);
    }
    // Only the newly added items are handed to DownloadDao with their head.
    DownloadDao.getInstance().replaceChildren(head, added);
    return added.size() > 0;
  }

  @Override
  public void deleteTask(int groupId, int taskId)
  {
    DownloadItem task = findTask(taskId);
    if (task != null)
    {
      // Pointing parentId at this group makes onTaskStopped look for the next waiting task here.
      task.parentId = groupId;
      // Maps each removed id to the group it belonged to; this is the pairing
      // DownloadDao.deleteItems receives.
      SparseIntArray removed = new SparseIntArray();
      removed.put(task.id, groupId);
      List<DownloadItem> tasks = this.groupTasks.get(groupId);
      if (tasks != null)
      {
        CollectionUtils.removeIf(tasks, new TaskIdFilter(this, taskId));
        // An emptied group loses its head as well, along with the head's entry in its parent's
        // list.
        if (tasks.size() == 0)
        {
          this.groupTasks.remove(groupId);
          DownloadItem head = this.groupHeads.get(groupId);
          removed.put(groupId, head.parentId);
          this.groupHeads.remove(head.id);
          List<DownloadItem> parentTasks = this.groupTasks.get(head.parentId);
          if (parentTasks != null)
            CollectionUtils.removeIf(parentTasks, new GroupEntryFilter(this, head));
          this.listener.onGroupListChanged(groupId);
        }
      }
      if (removed.size() > 0)
        DownloadDao.getInstance().deleteItems(removed);
      // The count read here is from before the decrement. A value of 1 or less means this was the
      // task's last group, so it leaves taskMap and its agent. For example, a task held by two
      // groups goes from 2 to 1 and stays.
      int count = this.taskRefCount.get(taskId);
      this.taskRefCount.put(taskId, count - 1);
      if (count <= 1)
      {
        this.taskMap.remove(task.id);
        DownloadHandler handler = getHandler(task);
        if (handler != null)
          handler.removeTask(task);
      }
      // Removes the id from runningIds and starts the next waiting task, preferring this group.
      onTaskStopped(task);
      this.listener.onTaskStateChanged(task, DownloadState.DELET);
      notifyCounts();
    }
  }

  @Override
  public void pauseTask(int taskId)
  {
    DownloadItem item = findTask(taskId);
    // Done before the null and completed checks, so the id stops blocking the queue in every case.
    runningIds.remove(Integer.valueOf(taskId));
    if ((item == null) || (item.state == DownloadState.COMPELETED))
      return;
    item.state = DownloadState.PAUSE;
    pauseInternal(item);
    // With this task removed from runningIds, another WAITING task may now start.
    startNextWaiting();
  }

  @Override
  public void resumeTask(int taskId)
  {
    DownloadItem item = findTask(taskId);
    if (item == null)
      return;
    // Only one task runs at a time. While another runs, this one is only queued as WAITING and is
    // started later by startNextWaiting or startNextInGroup.
    if (hasRunningTask())
    {
      item.state = DownloadState.WAITING;
      return;
    }
    checkAndStart(item);
  }

  @Override
  public void startGroup(int groupId)
  {
    startFirstUnfinished(groupId);
    this.listener.onGroupChanged(groupId);
  }

  @Override
  public void pauseGroup(int groupId)
  {
    List<DownloadItem> tasks = this.groupTasks.get(groupId);
    if (tasks == null)
      return;
    Iterator<DownloadItem> iterator = tasks.iterator();
    while (iterator.hasNext())
    {
      DownloadItem item = iterator.next();
      // Completed tasks keep their state; every other task becomes PAUSE, which findWaitingTask
      // never selects.
      if (item.state == DownloadState.COMPELETED)
        continue;
      item.state = DownloadState.PAUSE;
      runningIds.remove(Integer.valueOf(item.id));
      pauseInternal(item);
    }
    this.listener.onGroupChanged(groupId);
    startNextWaiting();
  }

  @Override
  public void deleteGroup(int groupId)
  {
    DownloadItem head = this.groupHeads.get(groupId);
    List<DownloadItem> tasks = this.groupTasks.get(groupId);
    SparseIntArray removed = new SparseIntArray();
    // A group with no task list is left untouched, even if its head exists.
    if (tasks == null)
      return;
    if (head != null)
      removed.put(head.id, head.parentId);
    Iterator<DownloadItem> iterator = tasks.iterator();
    while (iterator.hasNext())
    {
      DownloadItem item = iterator.next();
      // Same ref-count rule as deleteTask: the handler is told to remove the item only when its last
      // group goes.
      int count = this.taskRefCount.get(item.id);
      this.taskRefCount.put(item.id, count - 1);
      // Same rule as deleteTask: the task leaves taskMap and its agent only when this was its last
      // group.
      if (count <= 1)
      {
        this.taskMap.remove(item.id);
        DownloadHandler handler = getHandler(item);
        if (handler != null)
          handler.removeTask(item);
      }
      removed.put(item.id, groupId);
      runningIds.remove(Integer.valueOf(item.id));
    }
    this.groupHeads.remove(groupId);
    this.groupTasks.remove(groupId);
    if (head != null)
    {
      List<DownloadItem> parentTasks = this.groupTasks.get(head.parentId);
      if (parentTasks != null)
        CollectionUtils.removeIf(parentTasks, new GroupEntryFilter(this, head));
    }
    this.listener.onGroupListChanged(groupId);
    if (removed.size() > 0)
      DownloadDao.getInstance().deleteItems(removed);
    // Ids of the deleted tasks were removed from runningIds above, so a task in another group can
    // start now.
    startNextWaiting();
    notifyCounts();
  }

  @Override
  public List<DownloadItem> getGroupTasks(int groupId)
  {
    return this.groupTasks.get(groupId);
  }

  @Override
  public SparseArray<DownloadItem> getTaskMap()
  {
    return this.taskMap;
  }

  private DownloadHandler getHandler(DownloadItem item)
  {
    DownloadHandler handler = null;
    if (item != null)
    {
      // Only Youku and Duoduo sources have an agent; for any other source this returns null, and
      // callers then skip the agent call.
      switch (item.source)
      {
      case Youku:
        handler = youkuHandler;
        break;
      case Duoduo:
        handler = duoduoHandler;
        break;
      default:
        break;
      }
    }
    return handler;
  }

  private void pauseInternal(DownloadItem item)
  {
    DownloadHandler handler = getHandler(item);
    if ((item == null) || (handler == null))
      return;
    handler.pauseTask(item);
  }

  private void startFirstUnfinished(int groupId)
  {
    List<DownloadItem> tasks = this.groupTasks.get(groupId);
    if (tasks == null)
      return;
    // If nothing is running, the group's first unfinished task is started and every later
    // unfinished task is set to WAITING. If something is running, all unfinished tasks are set to
    // WAITING and none starts here.
    NextTaskSelector selector = new NextTaskSelector();
    CollectionUtils.traverse(tasks, selector, true);
    if (selector.firstWaiting != null)
      checkAndStart(selector.firstWaiting);
  }

  private DownloadItem findTask(int taskId)
  {
    return this.taskMap.get(taskId);
  }

  private void startNextInGroup(DownloadItem item)
  {
    if (hasRunningTask())
      return;
    // Looks first in the stopped task's own group (parentId), then falls back to every group.
    item = findWaitingTask(item.parentId);
    if (item != null)
    {
      checkAndStart(item);
      return;
    }
    startNextWaiting();
  }

  private void startNextWaiting()
  {
    if (hasRunningTask())
      return;
    // Starts at most one task per call: the first WAITING task of the first group that has one.
    for (int i = 0; i < this.groupHeads.size(); i++)
    {
      DownloadItem head = this.groupHeads.valueAt(i);
      DownloadItem waiting = findWaitingTask(head.id);
      if (waiting == null)
        continue;
      checkAndStart(waiting);
      return;
    }
  }

  private void checkAndStart(DownloadItem item)
  {
    if ((item == null) || (runningIds == null))
      return;
    // When mobile-data downloading is not allowed and the network is mobile, the task is not
    // started here; the dialog's continue action is given the item.
    if ((!NetworkSettings.mIsCan3GDload) && (NetworkUtil.isMobile()))
    {
      // on mobile data, ask before downloading
      DuoDialog.create(MainActivity.Instance, R.id.common_dialog).show("网络提示", "当前正在使用2G/3G/4G网络,继续下载可能产生流量费用（建议在WIFI环境下载）,是否继续下载？", new DialogButton[] { new DialogButton("取消", new DialogCancelAction(this)), new DialogButton("继续下载", new DialogContinueAction(this, item)) });
      return;
    }
    realStart(item);
  }

  /**
   * Package-private, unlike the other start helpers.
   */
  void realStart(DownloadItem item)
  {
    Logger.debug("jdoe", "realStart__" + item.title);
    DownloadHandler handler = getHandler(item);
    if (handler != null)
    {
      // The id joins runningIds before startTask, so hasRunningTask blocks other starts while this
      // one is under way. Without an agent nothing is marked running.
      if (!runningIds.contains(Integer.valueOf(item.id)))
        runningIds.add(Integer.valueOf(item.id));
      if (NetworkUtil.isMobile())
        ToastUtil.show("当前正在使用2G/3G/4G网络,请注意流量，以免产生额外费用");
      handler.startTask(item);
    }
  }

  private DownloadItem findWaitingTask(int groupId)
  {
    List<DownloadItem> tasks = this.groupTasks.get(groupId);
    if (tasks != null)
    {
      Iterator<DownloadItem> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        DownloadItem item = iterator.next();
        // Returns the first WAITING task in list order; null entries are skipped.
        if ((item == null) || (item.state != DownloadState.WAITING))
          continue;
        return item;
      }
    }
    return null;
  }

  private boolean hasRunningTask()
  {
    return !runningIds.isEmpty();
  }

  /**
   * Creates the instance on the first call and runs init exactly once for it.
   */
  public static DownloadManager2 getInstance()
  {
    if (instance == null)
    {
      instance = new DownloadManager2();
      instance.init();
    }
    return instance;
  }

  private void init()
  {
    this.youkuHandler = new YoukuDownloadAgent();
    this.youkuHandler.setListener(this.listener);
    this.youkuHandler.registerListener();
    this.duoduoHandler = new DuoDownloadAgent();
    this.duoduoHandler.setListener(this.listener);
    loadTable();
    // Cleared last, so the manager begins with no task counted as running.
    runningIds.clear();
  }

  /**
   * Called when a failure arrives while the network is unavailable.
   */
  private void failAllTasks(int groupId)
  {
    this.lastGroupId = groupId;
    for (int i = 0; i < this.taskMap.size(); i++)
    {
      DownloadItem item = this.taskMap.valueAt(i);
      // Skips nulls and tasks in any state other than WAITING, PREPARING or DOWNLODING; only those
      // three become FAILED.
      if ((item == null) || (item.state != DownloadState.WAITING) && (item.state != DownloadState.PREPARING) && (item.state != DownloadState.DOWNLODING))
        continue;
      item.state = DownloadState.FAILED;
    }
    runningIds.clear();
    this.listener.onGroupChanged(-100);
  }

  private void loadTable()
  {
    DownloadDao.getInstance().queryAll(DownloadDbHelper.TABLE_DLOAD, new TableLoadCallback(this));
  }

  /**
   * DOWNLODING marks the task as running. COMPELETED and PAUSE free the slot and start the next
   * task. FAILED without a network fails every active task; FAILED with a network is treated as a
   * normal stop. Every non-null item is then posted on the EventBus.
   */
  void onStateChanged(DownloadItem item, DownloadState state)
  {
    switch (state)
    {
    case DOWNLODING:
      if ((item != null) && (!runningIds.contains(Integer.valueOf(item.id))))
        runningIds.add(Integer.valueOf(item.id));
      break;
    case COMPELETED:
    case PAUSE:
      onTaskStopped(item);
      break;
    case FAILED:
      if (!NetworkUtil.isAvailable())
      {
        failAllTasks(item == null ? -100 : item.parentId);
        break;
      }
      onTaskStopped(item);
      break;
    default:
      break;
    }
    if (item != null)
      EventBus.getInstance().post(EventType.OBSERVER_DOWNLOAD, new StateChangedObserver(this, item, state));
  }

  public void notifyCounts()
  {
    // Counts tasks not in COMPELETED state. For example, three tasks with one completed report (3,
    // 2), and a repeat call with nothing changed reports nothing.
    int unfinished = 0;
    int index = 0;
    while (index < this.taskMap.size())
    {
      if (this.taskMap.valueAt(index).state != DownloadState.COMPELETED)
        unfinished++;
      index++;
    }
    if ((this.lastTaskCount != this.taskMap.size()) || (this.lastUnfinishedCount != unfinished))
    {
      this.lastTaskCount = this.taskMap.size();
      this.lastUnfinishedCount = unfinished;
      this.listener.onCountChanged(this.lastTaskCount, this.lastUnfinishedCount);
    }
  }

  private void onTaskStopped(DownloadItem item)
  {
    if (item != null)
    {
      runningIds.remove(Integer.valueOf(item.id));
      startNextInGroup(item);
    }
    else
    {
      // With no item to go by, the whole running set is cleared and every group is searched.
      runningIds.clear();
      startNextWaiting();
    }
    notifyCounts();
  }

  @Override
  public void destroy()
  {
    // Only the Youku agent is told to cancel all.
    this.youkuHandler.cancelAll();
  }

  @Override
  public DownloadItem getTask(int taskId)
  {
    return this.taskMap.get(taskId);
  }

  @Override
  public boolean isCompleted(int taskId)
  {
    DownloadItem item = getTask(taskId);
    return (item != null) && (item.state == DownloadState.COMPELETED);
  }

  @Override
  public boolean isDownloaded(int taskId)
  {
    DownloadItem item = findTask(taskId);
    boolean ready = false;
    if (item != null)
    {
      DownloadHandler handler = getHandler(item);
      if (handler != null)
        ready = handler.isFileReady(item);
      // Any known task whose file is not ready, including one with no agent, is set to FAILED as a
      // side effect. Unknown ids return false with no change.
      if (!ready)
        markFailed(item);
    }
    return ready;
  }

  @Override
  public Uri getTaskUri(int taskId)
  {
    DownloadItem item = findTask(taskId);
    if (item != null)
    {
      DownloadHandler handler = getHandler(item);
      // Unlike isDownloaded, a task that is not ready is returned as null without any change to
      // its state.
      boolean ready = handler != null ? handler.isFileReady(item) : false;
      if (ready && (!StringUtil.isEmpty(item.filePath)))
      {
        File file = new File(item.filePath);
        if (file.exists())
          return Uri.fromFile(file);
      }
    }
    return null;
  }

  private void markFailed(DownloadItem item)
  {
    item.state = DownloadState.FAILED;
    EventBus.getInstance().send(EventType.OBSERVER_DOWNLOAD, new FailedTaskObserver(this, item));
  }

  /**
   * Passed to CollectionUtils.traverse by startFirstUnfinished; see the rule described there.
   */
  private class NextTaskSelector implements ResultCallback<DownloadItem>
  {
    /**
     * Read once, when the selector is built. If a task is already running, no task becomes
     * firstWaiting.
     */
    private boolean started = hasRunningTask();
    public DownloadItem firstWaiting = null;

    private NextTaskSelector()
    {
    }

    @Override
    public DownloadItem onResult(DownloadItem item, Object extra)
    {
      if (item.state != DownloadState.COMPELETED)
      {
        if (!this.started)
        {
          this.firstWaiting = item;
          this.started = true;
        }
        else
        {
          item.state = DownloadState.WAITING;
        }
      }
      return null;
    }
  }
}
