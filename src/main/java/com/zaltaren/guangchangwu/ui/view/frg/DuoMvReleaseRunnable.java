/*
 * Runnable that detaches the player passed in at construction from any display surface and then
 * releases it, so the player released is the one captured then.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.view.SurfaceHolder;
import com.zaltaren.guangchangwu.player.MediaPlayerWrapper;

class DuoMvReleaseRunnable implements Runnable {

    final DuoMvFrg duoMvFrg;
    final MediaPlayerWrapper player;

    DuoMvReleaseRunnable(DuoMvFrg duoMvFrg, MediaPlayerWrapper mediaPlayerWrapper) {
        this.duoMvFrg = duoMvFrg;
        this.player = mediaPlayerWrapper;
    }

    @Override
    public void run() {
        player.setDisplay((SurfaceHolder) null);
        player.release();
    }
}
