package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvFormatClickListener implements DialogInterface.OnClickListener {

    final DuoMvFrg duoMvFrg;

    DuoMvFormatClickListener(DuoMvFrg duoMvFrg2) {
        this.duoMvFrg = duoMvFrg2;
    }

    /**
     * Whichever button is pressed, this calls playUrl with the MP4 format.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.duoMvFrg.playUrl("MP4");
    }
}
