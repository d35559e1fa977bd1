/*
 * Handles a tap on a video's share control: it logs the share, builds a caption and a share link,
 * and opens the share board on the main activity with the title, the caption followed by the link,
 * and the cover image.
 */
package com.zaltaren.guangchangwu.ui.adapter;

import android.view.View;

import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.thirdparty.umeng.ShareHelper;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

class ShareClickListener implements View.OnClickListener{
	
	final DownloadItem video;
	
	final AlbumDetailAdapter owner;
	
	ShareClickListener(AlbumDetailAdapter owner,DownloadItem video) {
		this.owner=owner;
		this.video=video;
	}

	@Override
	public void onClick(View view) {
		DownloadStats.logShare(video.id);
		String shareText="分享视频   “"+video.title+"”  来自  @快乐跳跳 ，快来看看吧！ ";
		
		String shareLink=null;
		// VideoSource.Duoduo videos are linked by their id field under one query parameter; any
		// other source uses the videoId field under another.
		if (video.source == VideoSource.Duoduo){
			shareLink="http://video.example/bama/share/index.htm?ddvid="+video.id;
		}
		else{
			shareLink="http://video.example/bama/share/index.htm?ykvid="+video.videoId;
		}
		ShareHelper.getInstance().showShareBoard(MainActivity.Instance, video.title, shareText+shareLink, video.coverUrl, shareLink);
	}

}
