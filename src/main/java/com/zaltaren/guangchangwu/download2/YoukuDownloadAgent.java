/*
 * Drives downloads through the Youku DownloadManager singleton and keeps app DownloadItems in
 * itemsByVideoId, so DownloadChangeListener can map manager reports back to them. loadItems seeds
 * that map from saved items and the manager's records. startTask restarts an existing manager
 * task, or falls back to resumeTask to create one. Both set currentVideoId, and progress for any
 * other mapped item gets paused. Change reports are received only after registerListener, and
 * listener updates are posted to the EventBus by notifyState and notifyProgress.
 */
package com.zaltaren.guangchangwu.download2;

import com.duoduo.common.callback.ResultCallback;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.listener.DownloadListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadHandler;
import com.zaltaren.guangchangwu.download.DownloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YoukuDownloadAgent implements DownloadHandler{
	DownloadManager downloadManager=DownloadManager.getInstance();
	DownloadListener listener=null;
	HashMap<String,DownloadItem> itemsByVideoId=new HashMap<String,DownloadItem>();
	/**
	 * Video id of the download most recently started or created; progress reports for any other
	 * mapped video lead to a pause.
	 */
	String currentVideoId;

	public void loadItems(List<DownloadItem> items) {
		HashMap<String, DownloadInfo> downloadingInfos = indexByVideoId(downloadManager.getDownloadingData());
		HashMap<String, DownloadInfo> downloadedInfos = indexByVideoId(downloadManager.getDownloadedData());
		for (DownloadItem item : items) {
			DownloadInfo downloadInfo = null;
			if(downloadedInfos.containsKey(item.videoId)){
				downloadInfo = downloadedInfos.get(item.videoId);
			}
			// The downloading record is checked second, so it wins over a downloaded record with
			// the same video id.
			if(downloadingInfos.containsKey(item.videoId)){
				downloadInfo = downloadingInfos.get(item.videoId);
			}
			if(downloadInfo!=null){
				item.update(downloadInfo);
			}
			if(item.state==null || item.state!=DownloadState.COMPELETED){
				// Every item that is not COMPELETED is loaded as PAUSE, including one the manager
				// has recorded as downloading.
				item.state=DownloadState.PAUSE;
			}
			// A later item with the same video id replaces the earlier one.
			this.itemsByVideoId.put(item.videoId, item);
		}
		
	}

	private HashMap<String,DownloadInfo> indexByVideoId(HashMap<String, DownloadInfo> originalItems){
		HashMap<String,DownloadInfo> ret=new HashMap<String,DownloadInfo>();
		for(DownloadInfo item:originalItems.values()){
			// If two records share a video id, the one visited last in HashMap order is kept.
			ret.put(item.videoid, item);
		}
		return ret;
	}
	
	/**
	 * Returns the records whose video id is in ids, keyed by video id. Each other record goes to
	 * overflowCallback with a null second argument, and only after the whole map is scanned. A
	 * null map gives an empty result and no callbacks.
	 */
	private HashMap<String, DownloadInfo> splitByIds(HashSet<String> ids,HashMap<String, DownloadInfo> items,ResultCallback<DownloadInfo> overflowCallback){
		HashMap<String, DownloadInfo> ret=new HashMap<String, DownloadInfo>();
		List<DownloadInfo> overflows=new ArrayList<DownloadInfo>();
		if(items!=null){
			Iterator<DownloadInfo> iterator=items.values().iterator();
			while(iterator.hasNext()){
				DownloadInfo item=iterator.next();
				if(ids.contains(item.videoid)){
					ret.put(item.videoid, item);
					continue;
				}
				overflows.add(item);
			}
			for(DownloadInfo overflow:overflows){
				if(overflowCallback!=null){
					overflowCallback.onResult(overflow, null);
				}
			}
		}
		return ret;
	}
	
	public void registerListener(){
		this.downloadManager.setOnChangeListener(new DownloadChangeListener(this));
	}
	

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean hasTask(DownloadItem item) {
		// Looks the task up by url, unlike the other methods, which use videoId.
		return downloadManager.existsDownloadInfo(item.url) ;
	}

	@Override
	public void resumeTask(DownloadItem item) {
		// An item already mapped for this video id is kept, so reports update that first object,
		// which may not be this one.
		if(!this.itemsByVideoId.containsKey(item.videoId)){
			this.itemsByVideoId.put(item.videoId, item);
		}
			    currentVideoId=item.videoId;
				// No check is made for an existing manager task; failures come back through
				// CreateDownloadListener.
				downloadManager.createDownload(item.url, item.savePath,  new CreateDownloadListener(this, item));
	}

	@Override
	public void addTasks(List<DownloadItem> items) {
	}

	@Override
	public void cancelTask(DownloadItem item) {
	}

	@Override
	public void removeTask(DownloadItem item) {
		try {
		// The map entry goes first, so later progress reports for this video count as unknown and
		// cause its manager task to be deleted.
		this.itemsByVideoId.remove(item.videoId);
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.videoId);
		if(downloadInfo!=null){
			// Finished records are deleted by object and unfinished ones by task id. Any exception
			// ends the removal without being reported.
			if(downloadInfo.state==DownloadInfo.STATE_FINISH){
				downloadManager.deleteDownloaded(downloadInfo);
			}else{
				downloadManager.deleteDownloading(downloadInfo.taskId);
			}
		}
		} catch (Exception e) {
		}
	}

	@Override
	public void pauseTask(DownloadItem item) {
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.videoId);
		// A finished download is not paused.
		if(downloadInfo!=null && downloadInfo.state!=DownloadInfo.STATE_FINISH){
			downloadManager.pauseDownload(downloadInfo.taskId);
		}
	}

	@Override
	public void startTask(DownloadItem item) {
		if(!this.itemsByVideoId.containsKey(item.videoId)){
			this.itemsByVideoId.put(item.videoId, item);
		}
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.videoId);
		if(downloadInfo!=null){
			item.update(downloadInfo);
			// The state is refreshed from the manager first, so a finished download is reported as
			// COMPELETED on a new thread instead of being restarted.
			if(item.state==DownloadState.COMPELETED){
				new Thread(new StateCompletedTask(this, item)).start();
			}else{
				currentVideoId=item.videoId;
				downloadManager.startDownload(downloadInfo.taskId);
			}
		}else{
			// With no manager record yet, resumeTask creates one.
			resumeTask(item);
		}
	}

	@Override
	public void retryTask(DownloadItem item) {
		
	}

	@Override
	public void deleteTask(DownloadItem item) {
		
	}

	@Override
	public void cancelAll() {
		downloadManager.stopAllTask();
		downloadManager.unregister();
	}
	

	
	@Override
	public boolean isFileReady(DownloadItem item) {
		if(item!=null){
			DownloadInfo downloadInfo = downloadManager.getDownloadInfo(item.videoId);
			// True only when the manager has a record for the video in STATE_FINISH; a null item
			// gives false.
			return downloadInfo!=null && downloadInfo.state==DownloadInfo.STATE_FINISH;
		}
		return false;
	}

	void notifyState(DownloadItem item,DownloadState state){
		// With no listener nothing is posted; otherwise the report is handed to the EventBus as a
		// StateReportTask instead of calling the listener directly.
		if(listener!=null){
			EventBus.getInstance().post(new StateReportTask(this, item, state));
		}
	}
	
	void notifyProgress(DownloadItem item,int progress){
		// Works like notifyState, posting a ProgressTask that holds the value given here.
		if(listener!=null){
			EventBus.getInstance().post(new ProgressTask(this, item, progress));
		}
	}



}
