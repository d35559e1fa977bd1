/*
 * Receives every callback from PlaybackManager on behalf of PlayController. Most handlers first
 * write the new value into the controller's shared fields, such as duration, totalLength, active
 * or currentSource, or run its progress and buffer checks. They then wrap the event in an
 * EntryAction and fan it out with forEachListener. Only duration and play-state changes are posted
 * to the UI thread; the rest call listeners on the calling thread.
 */
package com.zaltaren.guangchangwu.ui.controller;

import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;

class PlayerEventRelay implements PlayerListener {
	final PlayController controller;
	PlayerEventRelay(PlayController controller) {
		this.controller = controller;
	}

	private boolean isBlocked() {
		// Always false, so every guarded handler runs.
		return false;
	}

	@Override
	public void onDurationChanged(boolean isPlaying, long duration) {
		if (!isBlocked()) {
			// The duration is cached for the seek math. The listeners are then notified on the UI
			// thread.
			controller.duration = duration;
			controller.activity.runOnUiThread(new PlayerEventRunnable(this, isPlaying, duration));
		}
	}

	@Override
	public void onBufferChanged(boolean isPlaying, long bufferPosition) {
		if (!isBlocked()) {
			// Reuses the cached total length, so updateBuffer returns early until
			// onTotalLengthChanged has reported a positive length.
			controller.updateBuffer(controller.totalLength, bufferPosition);
			controller.forEachListener(new BufferChangedAction(isPlaying, bufferPosition));
		}
	}

	@Override
	public void onTotalLengthChanged(boolean isPlaying, long totalLength) {
		if (!isBlocked()) {
			// Cached before listeners hear of it, so the next buffer update scales against it.
			controller.totalLength = totalLength;
			controller.forEachListener(new ProgressUpdateAction(this, isPlaying, totalLength));
		}
	}

	@Override
	public void onPlayPositionChanged(boolean isPlaying, long pos) {
		if (!isBlocked()) {
			// The position is checked against the cached duration and buffer.
			controller.updateProgress(controller.duration, pos);
			controller.forEachListener(new BufferUpdateAction(this, isPlaying, pos));
		}
	}

	@Override
	public void onVideoSizeChanged(boolean isPlaying, int duration, int pos, int totalLength) {

	}

	@Override
	public void onSourceChanging(boolean isPlaying, DownloadItem source) {
		controller.forEachListener(new SourceChangingAction(this, isPlaying, source));
	}

	@Override
	public void onSourceChanged(boolean isPlaying, DownloadItem source) {
		if (!isBlocked()) {
			// The source is recorded before listeners run, so a listener added later is replayed
			// this item.
			controller.sourceChanging = false;
			controller.currentSource = source;
			controller.forEachListener(new SourceChangedAction(this, isPlaying, source));
		}
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		if (!isBlocked()) {
			// Listener calls for this event happen inside NotificationUpdateTask on the UI thread.
			controller.notifyPlayState(isPlaying);
		}
	}

	@Override
	public void onLoadingChanged(boolean isPlaying) {
		if (!isBlocked()) {
			controller.forEachListener(new PlayStateAction(this, isPlaying));
		}
	}

	@Override
	public void onCompleted() {
		if (!isBlocked()) {
			controller.forEachListener(new CompletedAction(this));
		}
	}

	@Override
	public void onStatusChanged(final DownloadItem source, final long duration, final long total, final long pos, final long buff, final boolean isPlaying, final boolean isActive) {
		if (!isBlocked()) {
			// active gates PlayController's progress getters and seekTo.
			controller.active = isActive;
			controller.forEachListener(new StatusUpdateAction(this, source, duration, total, pos, buff, isPlaying, isActive));
		}
	}
}
