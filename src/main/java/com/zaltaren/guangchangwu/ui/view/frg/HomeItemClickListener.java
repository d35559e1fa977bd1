package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.View;
import android.widget.AdapterView;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.util.FragmentNavigator;

/* 点击事件 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFrg homeFrg;

    HomeItemClickListener(HomeFrg homeFrg) {
        this.homeFrg = homeFrg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // If no item exists at position and position equals the item count, the tap is on the trailing
        // entry, which opens the full album list instead of a detail page.
        DownloadItem downloadItem = (DownloadItem) this.homeFrg.headerGridAdapter.getItem(position);
        if (downloadItem != null) {
            // Tags the clicked item with the home album's id before its arguments are built for
            // the detail page.
            downloadItem.parentId = this.homeFrg.album.id;
            AlbumDetail2Frg albumDetailFrg = new AlbumDetail2Frg();
            albumDetailFrg.setArguments(downloadItem.toBundle());
            FragmentNavigator.showMainFragment(albumDetailFrg, "AlbumDetailFrg");
        } else if (this.homeFrg.headerGridAdapter.getItems() != null && this.homeFrg.headerGridAdapter.getItems().size() == position) {
            AllAlbumFrg allAlbumFrg = new AllAlbumFrg();
            allAlbumFrg.setArguments(this.homeFrg.album.toBundle());
            FragmentNavigator.showMainFragment(allAlbumFrg, "AllAlbumFrg");
        }
    }
}
