/*
 * Keeps one controller between the playback engine and the UI. The constructor installs a
 * PlayerEventRelay as the engine's listener, so engine events update the cached duration, total
 * length, buffer and position here. Those events are then fanned out to the registered
 * PlayerListener list through forEachListener and small EntryAction objects. Seek bar releases
 * become seek broadcasts. Play progress is compared against the buffer so a pause is broadcast
 * while too little data lies ahead, and the same action is sent again once enough has arrived. All
 * broadcasts go through the activity that refreshActivity reads from AppContext.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import com.duoduo.base.log.Logger;
import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.core.config.AppContext;
import com.zaltaren.guangchangwu.core.config.PlayerConfig;
import com.zaltaren.guangchangwu.media.PlaybackManager;
import com.zaltaren.guangchangwu.media.mode.PlayMode;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.media.listener.PlayerListener;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制
 */
public class PlayController implements SeekBar.OnSeekBarChangeListener {

	private final String tag = "MainPlayController";
	private static PlayController instance = null;

	/**
	 * Seek bar scale: progress runs from 0 to 200, so a position maps to 200 * pos / duration,
	 * e.g. 30000 of 120000 gives 50.
	 */
	private final int progressMax = 200;
	/**
	 * Time of the last accepted seek in ms; onStartTrackingTouch clears it so the first release of
	 * a fresh drag is never throttled.
	 */
	private long lastSeekTime = 0;
	/**
	 * Length of the media data from onTotalLengthChanged; buffer math scales against this, while
	 * play math scales against duration.
	 */
	long totalLength=0;
	long duration = 0;
	private long playPosition = 0;
	private long bufferPosition = 0;
	/**
	 * True while the user drags the seek bar; updateProgress leaves playPosition and the buffering
	 * check alone during the drag.
	 */
	private boolean trackingTouch = false;

	/**
	 * Set when updateProgress broadcasts a pause for lack of buffer; cleared by updateBuffer after
	 * it sends the pause action again.
	 */
	private boolean buffering = false;

	/**
	 * Mirrors the engine's isActive flag from onStatusChanged; when false, the progress getters
	 * return 0 and seekTo does nothing.
	 */
	boolean active = false;

	DownloadItem currentSource = null;
	boolean playing;
	boolean sourceChanging = false;

	FragmentActivity activity;

	/**
	 * Kept in insertion order; addListener moves a re-added listener to the end instead of holding
	 * it twice.
	 */
	private List<PlayerListener> listeners = new ArrayList<PlayerListener>();
	/**
	 * Installed on PlaybackManager in the constructor, so it receives every engine callback meant
	 * for this controller.
	 */
	private PlayerListener listener = new PlayerEventRelay(this);

	private PlayController() {
		// The activity is read once here; broadcasts use it until refreshActivity reads
		// AppContext.MainActivity again.
		activity = (FragmentActivity) AppContext.MainActivity;
		PlaybackManager.getInstance().setListener(listener);
	}

	/**
	 * Lazily builds the single controller on first call, which also registers the relay with
	 * PlaybackManager.
	 */
	public static PlayController getInstance() {
		if (instance == null) {
			instance = new PlayController();
		}
		return instance;
	}

	public int getPlayProgress() {
		if (active) {
			return PlaybackManager.getInstance().getPlayProgress();
		}
		return 0;
	}

	public int getBufferProgress() {
		if (active) {
			return PlaybackManager.getInstance().getBufferProgress();
		}
		return 0;
	}

	public void seekTo(int pos) {
		if (active) {
			PlaybackManager.getInstance().seekTo(pos);
		}
	}

	public boolean isPlaying() {
		return PlaybackController.getInstance().isPlaying();
	}

	public void addListener(PlayerListener listener) {
		if (listener != null) {
			listeners.remove(listener);
			listeners.add(listener);
			// The new listener is sent the cached source, duration, total length and play flag at
			// once, with zero position and buffer and isActive false.
			listener.onStatusChanged(currentSource, duration, totalLength, 0, 0, playing, false);
		}
	}

	public void removeListener(PlayerListener listener) {
		listeners.remove(listener);
	}

	public void refreshActivity(){
		activity = (FragmentActivity) AppContext.MainActivity;
	}

	public void onResume() {
		refreshActivity();
	}

	public void onPause() {

	}

	public void onStop() {
	}

	/**
	 * delayMinute大于0时启动定时器并循环播放，否则重置定时器
	 */
	public void playWithTimer(int delayMinute, PlayMode startPlay) {
		if (delayMinute > 0) {
			SleepTimer.getInstance().onSleepStateChanged(false, delayMinute);
			postPlayEvent(PlayMode.CIRCLE);
		} else {
			// reset clears running, so the timer's countDown returns false until it runs again.
			SleepTimer.getInstance().reset();
			postPlayEvent(startPlay);
		}
	}

	private void postPlayEvent(PlayMode info) {
		// Posts a TabRefreshTask under OBSERVER_PLAY; when called it refreshes the download badge
		// on the tab strip.
		EventBus.getInstance().post(EventType.OBSERVER_PLAY, new TabRefreshTask(this));
	}

	public void onSeekAll() {

	}

	public void onPlayRequested() {

	}

	private void broadcastAction(String action) {
		sendBroadcastWithEvent(null, null, action);
	}

	private void sendBroadcastWithEvent(String eventId, String eventValue, String action) {
		// Uses MainActivity.Instance rather than the cached activity, and logs an analytics event
		// only when eventId is not empty.
		Intent intent = new Intent(action);
		MainActivity.Instance.sendBroadcast(intent);
		if (!StringUtil.isEmpty(eventId)) {
			SdkManager.Ins_Analytics.onEvent(eventId, eventValue);
		}
	}

	///播停
	public void pausePlayback() {
		// The pause broadcast and its analytics event go out only while PlaybackController reports
		// playing.
		if(isPlaying()) {
			Intent intent = new Intent("duoduo.child.story.pause");
			activity.sendBroadcast(intent);
			SdkManager.Ins_Analytics.onEvent("ActPlayOperate", "VideoPlayOrPause");
		}
	}

	/////停播
	public void stopPlayback() {
		Intent intent = new Intent("duoduo.child.story.stop");
		activity.sendBroadcast(intent);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		// Clearing the timestamp lets the release after this touch pass the 1-second throttle.
		lastSeekTime = 0;
		trackingTouch = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		long current = System.currentTimeMillis();
		// Releases within 1000 ms of the last accepted seek send nothing, but the tracking flag is
		// still cleared below.
		if (current - lastSeekTime > 1000) {
			lastSeekTime = current;
			int progress = seekbar.getProgress();
			int secondProgress = seekbar.getSecondaryProgress();
			// A seek is sent only when the thumb lies inside the buffered range or at the very
			// end; a release past the buffer and short of 200 sends nothing.
			if (progress < secondProgress) {
				// Maps the thumb back onto the duration, multiplying before dividing, e.g.
				// progress 50 on a duration of 120000 gives 30000.
				long seekPos = (duration * (progress) / progressMax);
				// All four branches send the same seek and differ only in the log text, which
				// tells whether the data was fully loaded, the lead was short, a refill was
				// pending, or none of these.
				if (bufferPosition == totalLength) {
					sendSeekEvent((int) seekPos);
					Logger.log(tag, "sendSeekEvent 5");
				} else if (!buffering && (secondProgress - (progress)) * totalLength / progressMax <= PlayerConfig.BUFFER_PAUSE_LEN) {
					sendSeekEvent((int) seekPos);
					Logger.log(tag, "sendSeekEvent 1");
				} else if (buffering && (secondProgress - (progress)) * totalLength / progressMax >= PlayerConfig.BUFFER_RESUME_LEN) {
					sendSeekEvent((int) seekPos);
					Logger.log(tag, "sendSeekEvent 2");
				} else {
					sendSeekEvent((int) seekPos);
					Logger.log(tag, "sendSeekEvent 3");
				}
			} else if (progress == progressMax) {
				// At the end of the bar the seek goes to the full duration.
				sendSeekEvent((int) (duration));
				Logger.log(tag, "sendSeekEvent 4");
			}
		}
		trackingTouch = false;
	}

	void notifyPlayState(final boolean isPlaying) {
		// The listener and notification work is posted to run on the activity's UI thread.
		activity.runOnUiThread(new NotificationUpdateTask(this, isPlaying));
	}

	public void updateProgress(long total, long pos) {
		// The duration is stored even when the method returns early, so later buffer checks see
		// the latest value.
		duration = total;
		if (duration <= 0 || trackingTouch) {
			return;
		}
		playPosition = pos;
		// A negative position is stored but stops the buffering check.
		if (duration <= 0 || playPosition < 0) {
			return;
		}
		int playProgress = computeProgress(duration, playPosition);
		int bp = 0;
		// The check runs only while the data is not fully loaded, its length is known and no pause
		// is already pending.
		if (bufferPosition != totalLength && totalLength != 0 && !buffering) {
			bp = computeProgress(totalLength, bufferPosition);
			// Pauses when the buffered lead, converted to length units, is at most
			// BUFFER_PAUSE_LEN; e.g. play 50, buffer 60, total 2000000 gives 10 * 2000000 / 200 =
			// 100000.
			if (playProgress < bp && (bp - playProgress) * totalLength / progressMax <= PlayerConfig.BUFFER_PAUSE_LEN) {
				if (bp < (progressMax - 10)) { // 缓冲未到末尾时主动暂停等待缓冲
					buffering = true;
					broadcastAction("duoduo.child.story.pause");
				}
			}
		}
	}

	/**
	 * Scales pos into 0..200 against duration; a zero duration returns 0 instead of dividing, and
	 * 200 * 45000 / 90000 gives 100.
	 */
	private int computeProgress(long duration, long pos) {
		int progress = 0;
		if (duration == 0) {
			return 0;
		}
		progress = (int) (progressMax * pos / duration);
		return progress;
	}

	public void updateBuffer(long totalLength, long buff) {
		// Both values are cached before they are checked, so a negative buffer is still stored.
		this.totalLength=totalLength;
		bufferPosition = buff;
		if (totalLength <= 0 || bufferPosition < 0) {
			return;
		} else {
			int bufferProgress = 0;
			// An exactly full buffer is pinned to 200 rather than left to integer division.
			if (this.totalLength == buff) {
				bufferProgress = progressMax;
			} else {
				bufferProgress = (int) (progressMax * buff / this.totalLength);
			}

			if (buffering) {
				int playProgress = computeProgress(duration, playPosition);
				// Once the lead reaches BUFFER_RESUME_LEN or the buffer is full, the pause action
				// is sent again and buffering is cleared so updateProgress can check anew.
				if (((bufferProgress - playProgress) * this.totalLength / progressMax >= PlayerConfig.BUFFER_RESUME_LEN) || bufferProgress == progressMax) {
					Intent intent = new Intent("duoduo.child.story.pause");
					activity.sendBroadcast(intent);
					Logger.log(tag, "sendSeekEvent 6");
					buffering = false;
				}
			}
		}
	}

	private void sendSeekEvent(int seekPos) {
		Intent intent = new Intent("duoduo.child.story.seek");
		intent.putExtra("local", false);
		// The seek broadcast carries local=false and the target in pos.
		intent.putExtra("pos", seekPos);
		activity.sendBroadcast(intent);
	}

	/**
	 * Applies the action to each listener by index in list order; each action decides whether it
	 * accepts a null entry.
	 */
	void forEachListener(EntryAction action) {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				action.apply(listeners.get(i));
			}
		}
	}

	/**
	 * One callback to deliver to a listener; each event type has its own implementation holding
	 * that event's values.
	 */
	interface EntryAction {
		void apply(PlayerListener listener);
	}
}
