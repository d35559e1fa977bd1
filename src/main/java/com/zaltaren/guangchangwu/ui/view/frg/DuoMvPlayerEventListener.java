/*
 * Bridges the low-level media player's events to the MV fragment's state and player view. State
 * changes save progress and map player states onto view states. Errors go through a bounded retry
 * policy that may delete the cached copy and reload the url. Preparation starts playback only when
 * the target state is playing. The fragment's retryCounter links these: onError raises it and a
 * move to playing resets it to 0.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import com.duoduo.base.log.Logger;
import com.zaltaren.guangchangwu.cache.MvCacheManager;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.player.MediaPlayerCore;
import com.zaltaren.guangchangwu.player.MediaPlayerWrapper;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.media.state.PlayerState;

class DuoMvPlayerEventListener implements MediaPlayerCore.MediaPlayerCoreListener {
    final DuoMvFrg duoMvFrg;

    DuoMvPlayerEventListener(DuoMvFrg duoMvFrg) {
        this.duoMvFrg = duoMvFrg;
    }

    @Override
    public void onStateChanged(MediaPlayerCore mediaPlayerCore) {
        // Progress is saved on every state change, before the new state is inspected.
        this.duoMvFrg.saveProgress();
        MediaPlayerWrapper player = this.duoMvFrg.getPlayer();
        // Playing starts the progress timer, resets the error retry count
        // to 0 and sets surfaceReadyCount to -1.
        if (player.getState() == MediaPlayerCore.STATE_PLAYING) {
            this.duoMvFrg.playbackTimer.start(this.duoMvFrg.progressIntervalMs);
            this.duoMvFrg.pendingLoad = true;
            this.duoMvFrg.surfaceReadyCount = -1;
            this.duoMvFrg.retryCounter = 0;
            this.duoMvFrg.playerView.setState(PlayerState.PLAYING);
        } else if (player.getState() == MediaPlayerCore.STATE_PREPARING) {
            // A positive current position means playback had already got going, so the view shows
            // buffering; at position 0 it shows PREPAREING.
            if (this.duoMvFrg.currentPosition > 0) {
                this.duoMvFrg.playerView.setState(PlayerState.BUFFERING);
            } else {
                this.duoMvFrg.playerView.setState(PlayerState.PREPAREING);
            }
        }
        // Checked apart from the state branches above, so completion overrides any view state set
        // there and clears pendingLoad.
        if (player.isCompleted()) {
            Logger.e("DuoMvFrg", "mv complete");
            this.duoMvFrg.playerView.setState(PlayerState.COMPLETED);
            this.duoMvFrg.pendingLoad = false;
        }
    }

    @Override
    public boolean onError(MediaPlayerCore mediaPlayerCore, int what, int extra) {
        boolean handled = true;
        Logger.d("DuoMvFrg", "onError" + what + "--->" + extra);
        // For what 1 or 260 with extra -1007, the cached copy of the current item is deleted
        // before the retry logic runs.
        if ((what == 1 || what == 260) && extra == -1007) {
            MvCacheManager.getInstance().deleteCache(PlaybackController.getInstance().getCurrentItem(), this.duoMvFrg.playType);
        }
        this.duoMvFrg.retryCounter++;
        // With the counter reset to 0 on PLAYING, the first three errors in a row retry and the
        // fourth (counter 4) shows the error in the view instead.
        if (this.duoMvFrg.retryCounter > 3) {
            this.duoMvFrg.playerView.showError(what, extra);
        } else {
            if (this.duoMvFrg.currentPosition > 0) {
                this.duoMvFrg.playerView.setState(PlayerState.BUFFERING);
            } else {
                this.duoMvFrg.playerView.setState(PlayerState.PREPAREING);
            }
            // For extra -1004 with what 1, 260 or 261, the current position is kept in
            // savedPosition and a background task decides whether to show the error; handled stays
            // true.
            if ((what == 1 || what == 260 || what == 261) && extra == -1004) {
                this.duoMvFrg.savedPosition = this.duoMvFrg.currentPosition;
                Logger.d("DuoMvFrg", "onError  position:" + this.duoMvFrg.savedPosition + "--->");
                EventBus.getInstance().post(new DuoMvErrorRetryTask(this, what, extra));
                Logger.d("MVCache", this.duoMvFrg.savedPosition + "###2###--------------OnErrorListener----" + what + "-" + extra + "-----######" + mediaPlayerCore.getState());
            } else {
                // Any other error deletes the cached copy, requests the url again and returns
                // false, telling the player the error was not handled.
                MvCacheManager.getInstance().deleteCache(PlaybackController.getInstance().getCurrentItem(), this.duoMvFrg.playType);
                this.duoMvFrg.loadMVUrl();
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onPrepared(MediaPlayerCore mediaPlayerCore) {
        Logger.d("DuoMvFrg", "onPrepared");
        MediaPlayerWrapper player = this.duoMvFrg.getPlayer();
        // Starts only if the target state is playing.
        if (player.getTargetState() == MediaPlayerCore.STATE_PLAYING) {
            player.start();
        }
        // Once prepared, bufferedPosition takes the full duration and urlRequested is cleared.
        this.duoMvFrg.bufferedPosition = player.getDuration();
        this.duoMvFrg.urlRequested = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerCore mediaPlayerCore, int percent) {
        this.duoMvFrg.playerView.onBufferPercent(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerCore mediaPlayerCore, int width, int height) {
        this.duoMvFrg.setVideoSize(width, height);
    }

    @Override
    public void onReleased(MediaPlayerCore mediaPlayerCore) {
    }

    @Override
    public void onInfo(MediaPlayerCore mediaPlayerCore, int what, int extra) {
    }
}
