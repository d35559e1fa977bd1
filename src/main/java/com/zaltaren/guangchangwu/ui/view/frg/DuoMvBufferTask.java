/*
 * Background task posted to the event bus that pushes the MV fragment's current playback position
 * into its player view's progress display.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.zaltaren.guangchangwu.core.event.EventBus;

class DuoMvBufferTask extends EventBus.BackgroundTask {
    final DuoMvFrg duoMvFrg;

    DuoMvBufferTask(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void execute() {
        this.duoMvFrg.playerView.updateProgress(this.duoMvFrg.currentPosition);
    }
}
