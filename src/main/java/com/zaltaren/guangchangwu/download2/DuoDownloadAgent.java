/*
 * Runs downloads as DownloadTask objects kept in a SparseArray keyed by item id, each bound to the
 * shared ReportHandler. Tasks send messages whose what is a ReportType ordinal and whose obj is
 * the item, and the handler turns these into listener callbacks. startTask does not restart
 * completed items; it reports their task state from a new thread instead.
 */
package com.zaltaren.guangchangwu.download2;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.duoduo.core.file.CacheUtil;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.download.DownloadHandler;
import com.zaltaren.guangchangwu.download.DownloadState;
import com.zaltaren.guangchangwu.download.DownloadTask;
import com.zaltaren.guangchangwu.download.ReportType;

import java.util.List;

public class DuoDownloadAgent implements DownloadHandler{
	private static final String TAG="DuoDownloadAgent";
	DownloadListener listener=null;
	private SparseArray<DownloadTask> tasks=new SparseArray<DownloadTask>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this agent, so reports
	 * are handled on that thread.
	 */
	private Handler handler=new ReportHandler();

	public void loadItems(List<DownloadItem> items) {
		for(DownloadItem item:items){
			// A later item with the same id replaces the task made for an earlier one.
			tasks.put(item.id,new DownloadTask(item, handler));
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean hasTask(DownloadItem item) {
		return item!=null && tasks.get(item.id)!=null;
	}

	@Override
	public void resumeTask(DownloadItem item) {
		// A task is only added when none exists for the id; it is not started here.
		if(tasks.get(item.id)==null){
			tasks.put(item.id, new DownloadTask(item, handler));
		}
	}

	@Override
	public void addTasks(List<DownloadItem> items) {
	}

	@Override
	public void cancelTask(DownloadItem item) {
	}

	@Override
	public void removeTask(DownloadItem item) {
		DownloadTask task=tasks.get(item.id);
		if(task!=null){
			task.stop();
			// Files are taken from the task's own item, which can be a different object from the
			// argument when both share an id.
			DownloadItem taskItem=task.getItem();
			if(taskItem!=null){
				CacheUtil.deleteFile(taskItem.filePath);
				CacheUtil.deleteFile(taskItem.tempFilePath);
				CacheUtil.deleteFolder(AppConfig.getItemDir(taskItem));
			}
			tasks.remove(item.id);
		}
	}

	@Override
	public void pauseTask(DownloadItem item) {
		DownloadTask task=tasks.get(item.id);
		// Completed tasks are left untouched; every other task gets pause(false).
		if(task!=null && task.getState()!=DownloadState.COMPELETED){
			task.pause(false);
		}
	}

	@Override
	public void startTask(DownloadItem item) {
		// A task made for another group's copy of the id reports on that copy, so this item gets
		// its own.
		if(tasks.get(item.id)==null || tasks.get(item.id).getItem()!=item){
			tasks.put(item.id, new DownloadTask(item, handler));
		}
		DownloadTask task=tasks.get(item.id);
		if(task!=null){
			if(item.state==DownloadState.COMPELETED){
				// For a completed item the state reported is the task's, read on a separate
				// thread, not item.state.
				new Thread(new StateNotifyTask(this, item, task)).start();
			}else{
				task.start();
			}
		}
	}

	@Override
	public void retryTask(DownloadItem item) {
	}

	@Override
	public void deleteTask(DownloadItem item) {
	}

	private class ReportHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			DownloadItem item=(DownloadItem)msg.obj;
			if(item!=null){
				// msg.what is used as an index into ReportType.values(), so senders must pass the
				// ordinal; an out-of-range value throws ArrayIndexOutOfBoundsException.
				ReportType type = ReportType.values()[msg.what];
				switch (type){
				case STATE_CHANGED:
					// arg1 carries the new state's value, decoded by DownloadState.fromValue.
					listener.onDownloadUpdate(item, DownloadState.fromValue(msg.arg1));
					break;
				case PROGRESS_REPORT:
					listener.onDownloadUpdate(item, item.progress);
		            break;
		        case FILELENGTH_REPORT:
					listener.onDownloadUpdate(item, item.fileLength);
					break;
				case ERROR:
					listener.onDownloadUpdate(item, DownloadState.FAILED);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean isFileReady(DownloadItem item) {
		// Returns true for any item, including null.
		return true;
	}


	@Override
	public void cancelAll() {
		
	}
	


}
