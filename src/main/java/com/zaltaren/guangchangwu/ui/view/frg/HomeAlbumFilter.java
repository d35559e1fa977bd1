package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.common.function.Filter;
import com.zaltaren.guangchangwu.model.DownloadItem;

class HomeAlbumFilter implements Filter<DownloadItem> {

    final HomeFrg.HomeDownloadObserver homeFrgCallback;

    final DownloadItem album;

    HomeAlbumFilter(HomeFrg.HomeDownloadObserver downloadHomeObserver, DownloadItem downloadItem) {
        this.homeFrgCallback = downloadHomeObserver;
        this.album = downloadItem;
    }

    /**
     * Compares id only, so any item with the same id passes whatever its other fields hold.
     */
    @Override
    public boolean accept(DownloadItem downloadItem) {
        return downloadItem.id == this.album.id;
    }
}
