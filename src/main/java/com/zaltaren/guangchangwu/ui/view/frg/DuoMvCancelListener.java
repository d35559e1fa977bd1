/*
 * Dialog cancel callback tied to the MV fragment; cancelling the dialog triggers no action, since
 * onCancel is empty.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.content.DialogInterface;

class DuoMvCancelListener implements DialogInterface.OnCancelListener {

    final DuoMvFrg duoMvFrg;

    DuoMvCancelListener(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
