/*
 * Seek-complete callback for an Android MediaPlayer that tells the MV fragment's player view
 * playback has started once a seek finishes.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.media.MediaPlayer;

class DuoMvSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final DuoMvFrg duoMvFrg;

    DuoMvSeekCompleteListener(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        this.duoMvFrg.playerView.onPlayStarted();
    }
}
