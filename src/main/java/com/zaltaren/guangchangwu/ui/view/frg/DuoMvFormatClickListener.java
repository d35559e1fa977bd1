/*
 * Dialog button callback that, whatever button is pressed, restarts playback through playUrl with
 * the high-quality type constant.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvFormatClickListener implements DialogInterface.OnClickListener {

    final DuoMvFrg duoMvFrg;

    DuoMvFormatClickListener(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.duoMvFrg.playUrl(DuoMvFrg.QUALITYTYPE_HIGH);
    }
}
