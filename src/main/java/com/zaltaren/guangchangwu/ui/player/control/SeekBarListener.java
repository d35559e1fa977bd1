package com.zaltaren.guangchangwu.ui.player.control;

import android.widget.SeekBar;

import com.duoduo.ui.util.ClickThrottle;
import com.zaltaren.guangchangwu.ui.util.CountFormatter;

/**
 * Turns drags on the transport seek bar into seeks. It keeps the controller's userSeeking,
 * seekTarget and seekPending flags in step, so updateProgress stops moving the bar while a drag or
 * an accepted seek is in progress.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayController controller;

    SeekBarListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.userSeeking = true;
        // state 3: controls shown
        controller.setState(3);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releases within 500 ms of the last one under this key are not turned into a seek and
        // only restart the hide timer. Example: duration 200000 ms, progress 500 of max 1000 gives
        // a target of 100000 ms.
        if (ClickThrottle.isAllowed("MainPlayUIController-onStopTrackingTouch", 500L)) {
            int target = (int) ((float) controller.resolveDuration() * seekBar.getProgress() / seekBar.getMax());
            // A true result keeps updateProgress paused until the player reports PLAYING or
            // PREPARED.
            controller.seekPending = controller.playerControl.seekTo(target);
        } else {
            controller.scheduleHide();
        }
        controller.userSeeking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float dur = controller.resolveDuration();
        if (dur > 0 && fromUser) {
            // Outside a drag, seekTarget is only updated once it is already above zero, so the
            // time label may show a stale or zero target.
            if (controller.userSeeking || controller.seekTarget > 0) {
                controller.seekTarget = (int) (dur * progress / seekBar.getMax());
            }
            controller.timeText.setText(CountFormatter.formatDuration(controller.seekTarget));
        }
    }
}
