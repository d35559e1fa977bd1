package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.common.function.Filter;
import com.zaltaren.guangchangwu.model.DownloadItem;

class HomeAlbumFilter implements Filter<DownloadItem> {

    final HomeFrg.DownloadHomeObserver homeFrgCallback;

    final DownloadItem album;

    HomeAlbumFilter(HomeFrg.DownloadHomeObserver downloadHomeObserver, DownloadItem downloadItem) {
        this.homeFrgCallback = downloadHomeObserver;
        this.album = downloadItem;
    }

    /**
     * Compares itemId only, so any item with the same id passes whatever its other fields hold.
     */
    @Override
    public boolean accept(DownloadItem downloadItem) {
        return downloadItem.id == this.album.id;
    }
}
