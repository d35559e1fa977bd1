/*
 * Handles each tick of the ad countdown. Each tick takes one second off the owner's
 * remainingSeconds, then either shows the new count or ends the ad.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import java.util.Locale;

import com.duoduo.base.utils.CountdownTimer;

class VideoAdCountdownListener implements CountdownTimer.PlaybackListener {
	final VideoAdView owner;
	
	VideoAdCountdownListener(VideoAdView outer) {
		owner = outer;
	}

	@Override
	public void onTick() {
		owner.remainingSeconds--;
		// The countdown ends at -1, not at 0. Starting from 5, the clock shows 4, 3, 2, 1 and 0,
		// and the sixth tick cancels the timer and calls onFinish.
		if (owner.remainingSeconds == -1) {
			owner.countdownTimer.cancel();
			
			if (owner.listener != null) {
				owner.listener.onFinish();
			}
		} else {
			owner.clockView.setText(String.format(Locale.getDefault(), "广告倒计时%d秒",
					owner.remainingSeconds));
		}
	}
}
