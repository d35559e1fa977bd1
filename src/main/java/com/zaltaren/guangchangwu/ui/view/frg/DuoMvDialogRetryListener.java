/*
 * Dialog button callback that, for whichever button is pressed, asks the MV fragment to retry
 * playback through its retry method.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvDialogRetryListener implements DialogInterface.OnClickListener {

    final DuoMvFrg duoMvFrg;

    DuoMvDialogRetryListener(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.duoMvFrg.retry();
    }
}
