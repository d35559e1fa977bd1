package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvDialogOkListener implements DialogInterface.OnClickListener {

    final DuoMvFrg duoMvFrg;

    DuoMvDialogOkListener(DuoMvFrg duoMvFrg2) {
        this.duoMvFrg = duoMvFrg2;
    }

    /**
     * Retries playback whichever dialog button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.duoMvFrg.retry();
    }
}
