/*
 * Receives change reports from the Youku DownloadManager. Each report is mapped by video id onto
 * the DownloadItem held in the owning agent's itemsByVideoId map. Updates then go to the agent's
 * listener, either directly or through notifyState and notifyProgress. Progress is passed on only
 * for the agent's currentVideoId.
 */
package com.zaltaren.guangchangwu.download2;

import com.duoduo.base.log.Logger;
import com.duoduo.base.util.StringUtil;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.OnChangeListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.download.DownloadState;

class DownloadChangeListener implements OnChangeListener {
	final YoukuDownloadAgent owner;

	DownloadChangeListener(YoukuDownloadAgent owner) {
		this.owner = owner;
	}

	public void onChanged(DownloadInfo downloadInfo) {
	}

	public void onFinish(DownloadInfo downloadInfo) {
	}

	public void refresh() {
	}

	public void onReport_FileLength(DownloadInfo downloadInfo) {
		DownloadItem item = owner.itemsByVideoId
				.get(downloadInfo.videoid);
		// Reports for videos that are not in the map are ignored here.
		if (item != null) {
			item.update(downloadInfo);
			if(owner.listener!=null){
				// The length passed on is the size from the DownloadInfo, not a value read back
				// from the item.
				owner.listener.onDownloadUpdate(item, downloadInfo.size);
			}
		}

	}

	public void onReport_Progress(DownloadInfo downloadInfo) {
		DownloadItem item = owner.itemsByVideoId
				.get(downloadInfo.videoid);

		if (item != null) {
			// only the current download may progress; any other one is paused
			if (!StringUtil.isEmpty(owner.currentVideoId)
					&& owner.currentVideoId.equals(item.videoId)) {
                item.update(downloadInfo);
				owner.notifyProgress(item, item.progress);
			} else {
				// A known item that is not the current download is paused at the manager, and a
				// PAUSE report with no item follows.
				owner.downloadManager
						.pauseDownload(downloadInfo.taskId);
				owner.notifyState(null, DownloadState.PAUSE);
			}
		} else {
			Logger.print("aa", "不存在此下载项--" + downloadInfo.title);
			// Progress for a video with no mapped item causes its manager task to be deleted.
			owner.downloadManager
					.deleteDownloading(downloadInfo.taskId);
			owner.notifyState(null,DownloadState.FAILED);
		}

	}

	public void onReport_State(DownloadInfo downloadInfo) {
		DownloadItem item = owner.itemsByVideoId
				.get(downloadInfo.videoid);
		if (item != null) {
			// The previous state is read before update, so a report that repeats the same state is
			// not forwarded.
			DownloadState preState = item.state;
			item.update(downloadInfo);
			if(owner.listener!=null && item.state!=preState){
				owner.listener.onDownloadUpdate(item, item.state);
			}
		} else if (downloadInfo.state == DownloadInfo.STATE_FINISH && owner.listener != null) {
			// A finished download with no mapped item still yields a COMPELETED report with a null
			// item.
			owner.listener.onDownloadUpdate(null, DownloadState.COMPELETED);
		}

	}
}
