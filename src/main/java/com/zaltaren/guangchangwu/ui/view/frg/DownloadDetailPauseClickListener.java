package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;

import com.zaltaren.guangchangwu.download.AppConfig;

class DownloadDetailPauseClickListener implements View.OnClickListener {
	final DownloadDetailFrg owner;
	
	DownloadDetailPauseClickListener(DownloadDetailFrg outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		// Pauses by album.id and keeps the list shown, without waiting for the manager.
		AppConfig.getInstance().pauseTask(owner.album.id);
		owner.setState(2);
	}
}
