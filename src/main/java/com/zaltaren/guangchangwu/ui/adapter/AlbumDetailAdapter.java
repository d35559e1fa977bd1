package com.zaltaren.guangchangwu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

/**
 * The videos of a group: cover, title, a share button and a download button that shows 已添加 once
 * the video is queued under the group's head.
 */
public class AlbumDetailAdapter extends BaseListAdapter<DownloadItem> {

    private final DownloadItem head;

    public AlbumDetailAdapter(DownloadItem head) {
        this.head = head;
    }

    /** Shows each download button again as the manager has it. */
    public void resetDownloadState() {
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_detail, parent, false);
        DownloadItem item = getItem(index);
        ((TextView) row.findViewById(R.id.item_title)).setText(item.title);
        ImageLoaderHelper.display(item.coverUrl, (ImageView) row.findViewById(R.id.item_cover));
        Button download = (Button) row.findViewById(R.id.download_btn);
        boolean added = head != null && AppConfig.getInstance().contains(head.id, item.id);
        download.setText(added ? "已添加" : "下载");
        download.setEnabled(!added);
        download.setTag(index);
        download.setOnClickListener(clickListener);
        row.findViewById(R.id.share_btn).setOnClickListener(new ShareClickListener(this, item));
        return row;
    }
}
