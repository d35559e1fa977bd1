/*
 * Plays one MV full-screen in landscape inside a fragment: on resume it starts a progress timer
 * and, while a load is pending, resolves the current media through a local URI, the MV cache or a
 * URL request, asking first on mobile networks and showing a dialog after repeated offline tries.
 * A lazily built MediaPlayerWrapper, reached through getPlayer(), is fed a SurfaceView whose
 * callback sets the display, seeks to any saved position and starts playback. Each timer tick
 * saves and reports progress, posts a buffer task, and counts ticks after the surface is created
 * so a player error is reported once the count passes the timeout. On pause the player is handed
 * to a release task and the player and surface references are dropped, so the next getPlayer()
 * call builds a fresh player. Next, previous and exit requests from the player view do local
 * cleanup and are then passed on to the host activity.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zaltaren.guangchangwu.kuaixiu.TaskExecutor;
import com.duoduo.base.log.Logger;
import com.duoduo.common.util.NetworkUtil;
import com.duoduo.base.utils.CountdownTimer;
import com.duoduo.common.util.ToastUtil;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.core.event.EventType;
import com.zaltaren.guangchangwu.base.observer.MvCacheObserver;
import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.cache.MvCacheManager;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.MediaItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.media.PlaybackManager;
import com.zaltaren.guangchangwu.model.record.PlayRecorder;
import com.zaltaren.guangchangwu.player.MediaPlayerCore;
import com.zaltaren.guangchangwu.player.MediaPlayerWrapper;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.media.state.PlayerState;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.player.control.PlayerView;
import com.zaltaren.guangchangwu.ui.player.control.PlayerViewFactory;

import java.io.File;

public class DuoMvFrg extends BaseFragment implements CountdownTimer.PlaybackListener,
		PlayerControl {
	public static final String Tag = "DuoMvFrg";
	private FrameLayout videoContainer;
	/**
	 * The attaching activity, cast to PlayerControl in onAttach; playNext, playPrevious and
	 * exitPlayer forward to it after their own cleanup.
	 */
	private PlayerControl host;
	protected static final int MAX_RETRY_TIMES = 5;

	/**
	 * Built lazily by getPlayer(); playUrl and onPause set it to null so the next access builds a
	 * new wrapper with listeners and activity attached.
	 */
	MediaPlayerWrapper mediaPlayer;

	/**
	 * While true, onResumeFragment calls loadMVUrl; resetPlaybackState clears it.
	 */
	boolean pendingLoad = true;
	/**
	 * Handed to the player in surfaceCreated together with the display.
	 */
	Uri videoUri = null;
	/**
	 * 清晰度
	 */
	public String playType = null;

	VideoSurfaceView surfaceView = null;
	SurfaceCallback surfaceCallback = null;

	/**
	 * Drives onTick; started with progressIntervalMs in onResumeFragment and cancelled in onPause
	 * and resetPlaybackState.
	 */
	CountdownTimer playbackTimer = new CountdownTimer(this);

	/**
	 * Position captured in onPause and sought to in surfaceCreated so playback continues where it
	 * stopped; zero means start from the beginning and skips the seek.
	 */
	int savedPosition = 0;
	int bufferedPosition = 0;
	int currentPosition = 0;

	boolean urlRequested = false;

	/**
	 * Tick counter for the start timeout: -1 means idle, surfaceCreated sets it to 0, and onTick
	 * increments it until it passes the limit.
	 */
	int surfaceReadyCount = -1;

	int progressIntervalMs = 1000;
	/**
	 * Works out to 13000 ms (200*60 + 100*10); with the 1000 ms interval, onTick reports the
	 * timeout once the counter exceeds 13000 / 1000 = 13 ticks.
	 */
	private static final int PLAY_TIMEOUT_MS = (200 * 60 + 100 * 10);
	/**
	 * Chooses how getBufferPercent measures buffering: from the cache file or as complete when
	 * true, from the player otherwise.
	 */
	boolean localPlayback = false;

	PlayerView playerView = null;

	// 是否缓存缓冲模式
	boolean cachedFileMode = false;

	// 是否暂停
	boolean paused = false;

	String emptyString = "";

	/**
	 * Registered for MV cache events in onAttach and unregistered in onDetach.
	 */
	private MvCacheObserver observer = new DuoMvPlayerCallback(this);

	public static final String QUALITYTYPE_HIGH = "MP4";

	/**
	 * Counts consecutive loadMVUrl calls that found neither network nor a local or cached copy;
	 * reset to zero whenever the network is up or a copy exists.
	 */
	private int networkRetryCount = 0;
	private boolean wasPlaying = true;

	private MediaPlayerCore.MediaPlayerCoreListener playerListener = new DuoMvPlayerEventListener(
			this);

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new DuoMvSeekCompleteListener(
			this);

	/**
	 * Marks a seek as in progress; isSameSeekTarget clears it when the target changes and onTick
	 * clears it on timeout.
	 */
	boolean seekPending = false;

	private long seekTarget = 0; // 标识seek的目标位置
	boolean seekTipShown = false;

	boolean mvUrlLoading = false;
	boolean ready = true;

	/**
	 * Only saveProgress sets this and nothing here clears it, so the play statistic is logged at
	 * most once per fragment instance.
	 */
	private boolean progressSaved = false;
	protected long startTime = 0;
	protected int retryCounter = 0;
	protected boolean mobileWarningShown = false;
	protected boolean mobileWarningAccepted = false;

	/**
	 * Builds the layout, asks the activity, which must implement PlayerViewFactory, for the
	 * control view, makes the ad hide itself on finish or skip, then shows the current item's
	 * title and duration and puts the controls in the preparing state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_duo_video_player, container,
				false);

		videoContainer = (FrameLayout) view.findViewById(R.id.mv_video_view);
		playerView = ((PlayerViewFactory) getActivity()).createView(this,
				VideoSource.Duoduo);
		// The controls go under the ad, which shows over the video until its countdown ends.
		((ViewGroup) view).addView(playerView.getView(), 1);
		final VideoAdView ad = (VideoAdView) view.findViewById(R.id.video_ad);
		ad.setListener(new VideoAdView.VideoAdStateListener() {
			@Override
			public void onFinish() {
				ad.hideAd();
			}

			@Override
			public void onSkip() {
				ad.hideAd();
			}
		});
		applyItem(PlaybackController.getInstance().getCurrentItem());
		playerView.setState(PlayerState.PREPAREING);
		return view;
	}

	/**
	 * Single access point for the player: creates it on first use and attaches the event listener,
	 * the seek listener and the activity, so callers get a non-null wrapper.
	 */
	MediaPlayerWrapper getPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayerWrapper.create();

			mediaPlayer.setPlayerListener(playerListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			mediaPlayer.setActivity(getActivity());
		}
		return mediaPlayer;

	}

	/**
	 * Throws ClassCastException if the activity does not implement PlayerControl. Clears the
	 * quality, initialises the cache manager and subscribes to cache events before the base
	 * attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		host = (PlayerControl) activity;
		playType = null;
		MvCacheManager.getInstance().init();
		EventBus.getInstance().register(EventType.OBSERVER_MVCACHE, observer);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		EventBus.getInstance().unregister(EventType.OBSERVER_MVCACHE, observer);
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back exits the player and consumes the key; every other key is reported as unhandled.
	 */
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		boolean done = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.debug(Tag, "KEYCODE_BACK");
			done = true;
			exitPlayer();
			break;
		default:
			break;

		}
		return done;
	}

	void pausePlayer() {
		getPlayer();
	}

	// 本方法用于设置全屏模式。当时全屏模式时，隐藏状态栏

	private void setFullScreenFlag(boolean isFullScreen) {

		final Window window = getActivity().getWindow();

		final WindowManager.LayoutParams attrs = window.getAttributes();

		// Sets or clears only the FLAG_FULLSCREEN bit so the other window flags survive; writing
		// the attributes back applies the change.
		if (isFullScreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

		window.setAttributes(attrs);
	}

	/**
	 * Switches to the given quality: stops and discards the current player so the next getPlayer()
	 * builds a new one, then asks the cache manager for the current item's URL.
	 */
	void playUrl(String type) {
		playType = type;
		urlRequested = true;
		mvUrlLoading = false;
		getPlayer().stop();
		mediaPlayer = null;
		requestMvUrl();
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeFragment();
	}

	/**
	 * Restarts the progress timer, forces full screen and landscape, and loads the media only
	 * while pendingLoad is set.
	 */
	public void onResumeFragment() {
		Logger.debug(Tag, "fragment resume");
		playbackTimer.start(progressIntervalMs);

		setFullScreenFlag(true);// 横屏时设置为全屏
		if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		if (pendingLoad) {
			loadMVUrl();
		}
	}

	/**
	 * MV直链加载和处理
	 */
	public void loadMVUrl() {
		Logger.info(Tag,
				"loadMVUrl in, thread id:"
						+ Thread.currentThread().getId());

		// Local playback is reset and high quality chosen before the source is resolved; only
		// Duoduo sources are handled, and any other source leaves the player untouched.
		localPlayback = false;
		playType = QUALITYTYPE_HIGH;
		MediaItem mv = PlaybackController.getInstance().getCurrentMedia();
		PlayRecorder.Ins.record(mv.getRecordKey());
		DownloadItem source = mv.getItem();
		if (source.source == VideoSource.Duoduo) {
			Uri uri = AppConfig.getInstance().getLocalUri(mv.getId());
			// Playback starts at once when a local URI or a cached path exists; otherwise, on
			// mobile a confirmation dialog starts it, on other connections it starts directly, and
			// without a network the retry path runs.
			String mvToPlayUrl = MvCacheManager.getInstance().getCachePath(
					source, playType);
			// 如果缓存中不存在该MV
			if (uri == null && TextUtils.isEmpty(mvToPlayUrl)) {
				// 判断网络是否可用
				if (NetworkUtil.isAvailable()) {
					networkRetryCount = 0;
					// 判断当前是否移动网络，并提示用户播放需要流量
					if (NetworkUtil.isMobile()) {

						// Cancelling and the negative button do nothing, so playback stays
						// unstarted; only the positive button calls playUrl, and touches outside
						// the dialog do not dismiss it.
						new AlertDialog.Builder(getActivity())
								.setMessage(
										"\u5f53\u524d\u5904\u4e8e\u975ewifi\u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\u53ef\u80fd\u6d88\u8017\u8f83\u5927\u6d41\u91cf\uff0c\u5efa\u8bae\u60a8\u64ad\u653e\u5df2\u4e0b\u8f7d\u8d44\u6e90")
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
									}
								})
								.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
								.setPositiveButton("\u7ee7\u7eed\u64ad\u653e",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												playUrl(DuoMvFrg.QUALITYTYPE_HIGH);
											}
										}).show()
								.setCanceledOnTouchOutside(false);

					} else {
						playUrl(QUALITYTYPE_HIGH);
					}
				} else {
					networkRetryCount++;
					// Example: the first five offline calls only log and put the controls in the
					// error state; from the sixth call on, a dialog is shown instead.
					if (networkRetryCount > 5) {
						new AlertDialog.Builder(getActivity())
								.setMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u5efa\u8bae\u60a8\u64ad\u653e\u5df2\u4e0b\u8f7d\u8d44\u6e90\u3002")
								.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();

					} else {
						Logger.debug(Tag,
								"no network, try next one, times:"
										+ networkRetryCount);
						playerView.setState(PlayerState.ERROR);

					}
				}
			} else {
				networkRetryCount = 0;
				playUrl(QUALITYTYPE_HIGH);
			}
		}
	}

	/**
	 * Saves the position and play state, hands the player to a release task, and drops the player
	 * and surface references so resume starts from scratch; then restores portrait and leaves full
	 * screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(Tag, "fragment pasue");

		playbackTimer.cancel();
		pausePlayer();

		MediaPlayerWrapper player = getPlayer();
		int state = player.getState();
		if (state != 2) {
			savedPosition = player.getCurrentPosition();
		}
		wasPlaying = player.isPlaying();

		// The runnable holds this player, so clearing the field just after does not lose it before
		// release.
		TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY,
				new DuoMvReleaseRunnable(this, player));

		mediaPlayer = null;

		if (surfaceView != null) {
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView = null;
		}
		if (surfaceCallback != null) {
			surfaceCallback = null;
		}
		int currentOrientation = getActivity().getRequestedOrientation();
		if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setFullScreenFlag(false);

		if (playerView != null) {
			playerView.showIdle();
		}

	}

	/**
	 * Does nothing without a current item; the URL for the current playType is requested from
	 * MvCacheManager without waiting for it here.
	 */
	private void requestMvUrl() {
		DownloadItem item = PlaybackController.getInstance().getCurrentItem();
		if (item != null) {
			Logger.debug(Tag, "requestMvUrl");
			MvCacheManager.getInstance().requestUrl(item, playType);
		}
	}

	/**
	 * Creates a new callback and a centred, transparent, focusable surface view, adds it to the
	 * video container, resets the buffered position and makes sure a player exists.
	 */
	void createSurface() {

		surfaceCallback = new SurfaceCallback();

		surfaceView = new VideoSurfaceView(getActivity());

		SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		addSurfaceView(surfaceView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(params);
		surfaceView.setBackgroundColor(Color.TRANSPARENT);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		surfaceView.requestFocus();
		bufferedPosition = 0;

		getPlayer();
	}

	/**
	 * Ignores zero dimensions and does nothing without a surface; otherwise fixes the surface
	 * buffer to the video size.
	 */
	public void setVideoSize(int width, int height) {
		if (surfaceView != null) {
			if (width != 0 && height != 0) {
				surfaceView.getHolder().setFixedSize(width, height);
			}
		}
	}

	/**
	 * Runs on every timer tick: saves and reports progress, and while the start timeout is armed
	 * counts ticks; on timeout it passes codes 1 and -1007 to the player listener and resets the
	 * counter so the error fires once.
	 */
	@Override
	public void onTick() {
		saveProgress();
		if (surfaceReadyCount >= 0) {
			++surfaceReadyCount;
			PlaybackController.getInstance().getCurrentItem();
			// 超过超时时间后按播放出错处理
			if (surfaceReadyCount > PLAY_TIMEOUT_MS / progressIntervalMs) {
				surfaceReadyCount = -1;
				playerListener.onError(getPlayer(), 1, -1007);
				seekPending = false;
			}
		}
	}

	/**
	 * Returns whether a seek to this target is still pending; a new target replaces the stored one
	 * and clears the pending flag, so the result is then false.
	 */
	private boolean isSameSeekTarget(long targetMs) {
		if (seekTarget != targetMs) {
			seekTarget = targetMs;
			seekPending = false;
		}
		return seekPending;
	}

	private void setSeekTarget(long targetMs) {
		if (seekTarget != targetMs) {
			seekTarget = targetMs;
		}
		seekPending = true;
	}

	/**
	 * Buffer level from 0 to 100 that seekTo compares against the requested position.
	 */
	private int getBufferPercent() {
		int percent = 0;

		if (localPlayback) {
			if (cachedFileMode) {
				String filePath = MvCacheManager.getInstance().getCachePath(
						PlaybackController.getInstance().getCurrentItem(), playType);

				if (!TextUtils.isEmpty(filePath)) {
					File f = new File(filePath);
					if (f.exists()) {
						// 以缓存文件大小占总大小的比例作为缓冲进度
						percent = (int) (1.0f
								* f.length()
								/ PlaybackController.getInstance().getCurrentItem().fileLength
								* 1.0f * 100);
					}
				}
			} else {
				// Local playback outside cache-file mode counts as fully buffered.
				percent = 100;
			}
		} else {
			MediaPlayerWrapper player = getPlayer();
			if (player != null) {
				percent = player.getBufferPercentage();
			}
		}
		return percent;
	}

	public void addSurfaceView(VideoSurfaceView surfaceView) {
		videoContainer.setClipChildren(true);
		videoContainer.addView(surfaceView);
	}

	/**
	 * Removes every child, including the surface view, and hides the container until showVideoView
	 * makes it visible again.
	 */
	public void removeSurfaceView() {
		videoContainer.removeAllViews();
		videoContainer.setVisibility(View.GONE);
	}

	public void showVideoView() {
		videoContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Skipped unless resumed. While playing it records the position and, the first time it is
	 * positive, logs whether the current item was played downloaded or online; then it reports
	 * duration, position, buffer level and play state, and posts a DuoMvBufferTask when a player
	 * view exists.
	 */
	void saveProgress() {
		if (!isResumed()) {
			return;
		}
		MediaPlayerWrapper player = getPlayer();
		boolean playing = player.isPlaying();
		if (playing) {
			currentPosition = player.getCurrentPosition();

			// 如果尚未上报
			if (!progressSaved) {
				// 如果当前时间不为0
				if (currentPosition > 0) {
					DownloadItem dli = PlaybackController.getInstance().getCurrentItem();
					if (dli != null) {
						if (AppConfig.getInstance().isDownloaded(dli.id)) {
							DownloadStats.logPlayDownloaded(dli.id);
						} else {
							DownloadStats.logPlayOnline(dli.id);
						}
						progressSaved = true;
					}
				}
			}
		}

		PlaybackManager.getInstance().report(PlaybackController.getInstance().getCurrentItem(),
				player.getDuration(), player.getCurrentPosition(), getBufferPercent(), playing);
		if (playerView != null) {
			{
				EventBus.getInstance().post(new DuoMvBufferTask(this));
			}

		}
	}

	/**
	 * Leaves the view unchanged when the item or the player view is null.
	 */
	public void applyItem(DownloadItem dli) {
		if (dli != null && playerView != null) {
			playerView.setTitle(dli.title);
			playerView.setDuration(dli.duration);
		}
	}

	@Override
	public boolean isPlaying() {
		return getPlayer().isPlaying();
	}

	/**
	 * Detaches the surface callback and stops the cache manager before the host closes the player.
	 */
	@Override
	public void exitPlayer() {
		if (surfaceView != null) {
			surfaceView.getHolder().removeCallback(surfaceCallback);
		}
		MvCacheManager.getInstance().stop();
		host.exitPlayer();
	}

	/**
	 * Any state other than playing resumes, so both a paused and a stopped player go to
	 * resumePlay.
	 */
	@Override
	public void togglePlayPause() {

		MediaPlayerWrapper player = getPlayer();
		if (player.getState() == MediaPlayerCore.STATE_PLAYING) {
			player.pause();
		} else {
			player.resumePlay();

		}
	}

	/**
	 * Stops playback, clears positions, pendingLoad and the timer, empties the video container,
	 * then lets the host move on; playPrevious runs the same steps in another order.
	 */
	@Override
	public void playNext() {
		getPlayer().stop();

		resetPlaybackState();

		removeSurfaceView();

		host.playNext();
	}

	private void resetPlaybackState() {
		savedPosition = 0;
		pendingLoad = false;
		bufferedPosition = 0;
		currentPosition = 0;

		localPlayback = false;
		playbackTimer.cancel();
	}

	/**
	 * Shows the item's info, restarts from position zero, marks the mobile warning as shown and
	 * accepted on a mobile network, stops the player and loads the URL again.
	 */
	private void playItem(DownloadItem dli) {
		if (dli == null) {
			return;
		}

		applyItem(dli);

		savedPosition = 0;
		currentPosition = 0;

		if (NetworkUtil.isMobile() && !mobileWarningAccepted) {
			mobileWarningAccepted = true;
			mobileWarningShown = true;
		}

		getPlayer().stop();

		loadMVUrl();
	}

	@Override
	public void playPrevious() {
		getPlayer().stop();
		removeSurfaceView();
		resetPlaybackState();

		host.playPrevious();

	}

	/**
	 * Drops the cached data for the current item and quality first, so loadMVUrl cannot pick up
	 * the old cache path.
	 */
	@Override
	public void retry() {
		MvCacheManager.getInstance().clearCache(PlaybackController.getInstance().getCurrentItem(), playType);
		loadMVUrl();

	}

	@Override
	public void replay() {
		DownloadItem item = PlaybackController.getInstance().getCurrentItem();
		playItem(item);
	}

	@Override
	public int getDuration() {
		return getPlayer().getDuration();
	}

	/**
	 * Returns true only for a seek beyond the buffer that the cache manager allows, which also
	 * shows the buffering state; seeks inside the buffer go straight to the player, and targets at
	 * 100 percent or more do nothing. Example: progress 30000 of 120000 gives playPercent 25; with
	 * 40 percent buffered it seeks in place, with 20 percent it needs canSeekOutsideBuffer, and
	 * otherwise a toast appears the first time only.
	 */
	@Override
	public boolean seekTo(int progress) {
		boolean seeking = false;
		MediaPlayerWrapper mediaPlayer = getPlayer();
		if (mediaPlayer != null) {
			int duration = mediaPlayer.getDuration();
			int bufPercent = getBufferPercent();
			int playPercent = (int) (progress * 1.0f / duration * 100.0f);
			Logger.debug(Tag, "changeProgress, bufPercent:"
					+ bufPercent + ", playPercent:" + playPercent);
			if (playPercent < 100) {
				if (playPercent <= bufPercent) {
					int pos = progress < 0 ? 0 : progress;
					Logger.debug("SeekTo", "at buffer inner:"
							+ playPercent + "<" + bufPercent);
					mediaPlayer.seekTo(pos);
					mediaPlayer.start();
				} else {
					// 超出时长时按时长处理
					int pos = progress > duration ? duration : progress;
					if (MvCacheManager.getInstance().canSeekOutsideBuffer()) {
						MvCacheManager.getInstance().prepareSeek();
						currentPosition = pos;
						mediaPlayer.seekTo(pos);
						mediaPlayer.start();
						Logger.debug("SeekTo", "at buffer outter:"
								+ playPercent + ">" + bufPercent
								+ ",but <"
								+ duration);

						playerView.setState(PlayerState.BUFFERING);
						seeking = true;
					} else {
						if (!seekTipShown) {
							seekTipShown = true;
							ToastUtil.showLong("\u65e0\u6cd5\u8c03\u6574\u8fdb\u5ea6\uff0c\u8bf7\u4e0b\u8f7d\u5b8c\u6210\u540e\u91cd\u8bd5");
						}
					}

				}
			}
		}
		return seeking;
	}

	/**
	 * Creation attaches the display and URI, seeks to the saved position, starts playback and arms
	 * the start timeout; a size change restarts a playing player when the surface matches the
	 * video size; destruction is ignored.
	 */
	class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			MediaPlayerWrapper player = getPlayer();
			if (player != null) {
				int w = player.getVideoWidth();
				int h = player.getVideoHeight();

				if (player.getState() == MediaPlayerCore.STATE_PLAYING
						&& w == width && h == height) {
					Logger.debug(Tag, "surfaceChanged,player start.seekto "
							+ savedPosition);
					player.start();

				}
			}

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			MediaPlayerWrapper player = getPlayer();

			if (player != null) {
				Logger.debug(Tag, "surfaceCreated");
				player.setDisplay(holder);
				player.setVideoUri(videoUri);

				if (savedPosition != 0) {
					player.seekTo(savedPosition);
				}
				player.start();
				surfaceReadyCount = 0;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	/**
	 * 不响应触摸和轨迹球事件的视频显示控件
	 */
	class VideoSurfaceView extends SurfaceView {

		public VideoSurfaceView(Context context) {
			super(context);
		}

		public VideoSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public VideoSurfaceView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Returning false here and in onTrackballEvent leaves touch and trackball events
		 * unconsumed, so they go on to the parent.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onTrackballEvent(MotionEvent ev) {
			return false;
		}

		/**
		 * Measures from the video's size through getDefaultSize: under UNSPECIFIED the video size
		 * is used, under AT_MOST or EXACTLY the spec size wins, e.g. EXACTLY 1280 gives width 1280
		 * for a 640-wide video.
		 */
		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			MediaPlayerWrapper player = getPlayer();
			if (player != null) {
				int w = player.getVideoWidth();
				int h = player.getVideoHeight();

				int width = getDefaultSize(w, widthSpec);
				int height = getDefaultSize(h, heightSpec);
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthSpec, heightSpec);
			}

		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
	}

}
