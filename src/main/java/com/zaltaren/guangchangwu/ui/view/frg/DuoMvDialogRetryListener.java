package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvDialogRetryListener implements DialogInterface.OnClickListener {

    final DuoMvFrg duoMvFrg;

    DuoMvDialogRetryListener(DuoMvFrg duoMvFrg2) {
        this.duoMvFrg = duoMvFrg2;
    }

    /**
     * Same as DuoMvDialogOkListener: the button index is ignored and playback is retried.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.duoMvFrg.retry();
    }
}
