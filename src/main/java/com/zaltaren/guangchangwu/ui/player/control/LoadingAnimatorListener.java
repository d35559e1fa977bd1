/*
 * Forwards each frame of a ValueAnimator to the controller's loading seek bar, so the animator's
 * integer value becomes the bar's progress directly.
 */
package com.zaltaren.guangchangwu.ui.player.control;

import android.animation.ValueAnimator;

class LoadingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoPlayController controller;

    LoadingAnimatorListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        controller.loadingSeekBar.setProgress(progress);
    }
}
