/*
 * Personal page: inflates its layout and hooks the download and about entries to listeners that
 * hold this fragment; both views are cast to TextView, so the layout must use that type for them.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaren.guangchangwu.R;

public class MineHomeFrg extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        ((TextView) contentView.findViewById(R.id.tv_my_download)).setOnClickListener(new MineHomeDownloadClickListener(this));
        ((TextView) contentView.findViewById(R.id.tv_about)).setOnClickListener(new MineHomeAboutClickListener(this));
        return contentView;
    }
}
