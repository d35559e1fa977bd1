/*
 * Connects the player SDK's overlay callbacks to the app's PlayerView and PlayerControl: SDK
 * events set the view state (preparing, buffering, playing, completed, error), and controls from
 * the view drive the media player delegate. Many view changes are wrapped in small Runnable tasks
 * and posted through the activity's runOnUiThread. Per-video state such as the retry count and the
 * analytics flag is cleared by resetPlayState before a new or replayed video. A playback error is
 * retried up to twice through the EventBus until the video has really started; after that the
 * error path releases the player and shows a message.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.baseproject.utils.Util;
import com.duoduo.base.log.Logger;
import com.duoduo.base.util.StringUtil;
import com.youku.player.base.GoplayException;
import com.youku.player.base.Orientation;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.goplay.Profile;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.ui.interf.IMediaPlayerDelegate;
import com.youku.player.util.DetailMessage;
import com.youku.player.util.PlayerUtil;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.stats.DownloadStats;
import com.zaltaren.guangchangwu.core.event.EventBus;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.MediaItem;
import com.zaltaren.guangchangwu.model.VideoSource;
import com.zaltaren.guangchangwu.media.state.PlayerState;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.download.AppConfig;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.player.control.PlayerView;
import com.zaltaren.guangchangwu.ui.player.control.PlayerViewFactory;

public class DuoYoukuPlugin extends com.youku.player.plugin.PluginOverlay implements PlayerControl,DetailMessage
{

    private final static String TAG = "PluginSmallScreenPlay";

    /**
     * Set by onVideoInfoGetFail and cleared by onVideoInfoGetted; retry() uses it to choose
     * between restarting the delegate and requesting the video again by id.
     */
    private boolean videoInfoFailed = false;
    
    boolean isStarted  = false;

    /**
     * True from onLoadedListener until completion, a video change or a new info request; back()
     * only restores the view while it is set.
     */
    boolean playing = false;

    /**
     * Whether the delegate was playing at the last onPause; it starts true, so a back() before any
     * pause resumes play.
     */
    private boolean wasPlayingOnPause = true;

    /**
     * Automatic retries used for the current video; onErrorListener allows two before the error
     * path, and resetPlayState puts it back to zero.
     */
    private int retryCount = 0;

    /**
     * Set at a video's real start and cleared for the next video. Once set, play stats are not
     * sent again and errors are no longer retried automatically.
     */
    private boolean analyticsReported = false;

    /**
     * Used by resumePlayback to start play through the manager while an ad is showing.
     */
    private YoukuBasePlayerManager playerManager;

    Activity activity;

    /**
     * The host activity as PlayerControl; playNext and playPrevious hand list navigation to it.
     */
    private PlayerControl callback;

	/**
	 * View created by the host activity for VideoSource.Youku; it receives the state, progress,
	 * title and buffering updates.
	 */
	PlayerView playerView;

	/**
	 * Set once onErrorListener has used up its retries; while set, completion and loading
	 * callbacks leave the view alone so the error state stays. Cleared by retry() and
	 * onLoadedListener.
	 */
	private boolean errorOccurred;
    
    /**
     * The host activity must implement both PlayerControl and PlayerViewFactory, or the casts
     * below throw ClassCastException.
     */
    public DuoYoukuPlugin(YoukuBasePlayerManager playerManager,IMediaPlayerDelegate mediaPlayerDelegate)
    {
        super(playerManager.getBaseActivity(), mediaPlayerDelegate);
        this.playerManager = playerManager;
        this.activity = playerManager.getBaseActivity();
        this.callback = (PlayerControl)activity;
        this.playerView = ((PlayerViewFactory) activity).createView(this,VideoSource.Youku);
    }

    /**
     * Restarts the current video after an error. With no network it only shows a tip. If the video
     * info had loaded, the delegate is released and started again and the view shows PREPAREING.
     * If getting the info failed, the video is requested again by the id in videoInfo, or else by
     * nowVid, and nothing happens when both are missing.
     */
    @Override
    public void retry()
    {
        // Cleared first so later loading and completion callbacks may update the view again, even
        // when the network check returns early.
        errorOccurred = false;
        if(!Util.hasInternet())
        {
            PlayerUtil.showTips(R.string.player_tips_no_network);
            return;
        }
        if(mMediaPlayerDelegate != null)
        {
            if(!videoInfoFailed)
            {
            	// The order release, setFirstUnloaded, start, retry resets the delegate before
            	// asking it to load again.
            	mMediaPlayerDelegate.release();
                mMediaPlayerDelegate.setFirstUnloaded();
                mMediaPlayerDelegate.start();
                mMediaPlayerDelegate.retry();
                playerView.setState(PlayerState.PREPAREING);
            }
            else
            {
                if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null)
                {
                    mMediaPlayerDelegate.playVideo(mMediaPlayerDelegate.videoInfo.getVid());
                    mMediaPlayerDelegate.setFirstUnloaded();
                }
                else if(!TextUtils.isEmpty(mMediaPlayerDelegate.nowVid))
                {
                    mMediaPlayerDelegate.playVideo(mMediaPlayerDelegate.nowVid);
                    mMediaPlayerDelegate.setFirstUnloaded();
                }
            }
        }
    }

    /**
     * Pauses a playing delegate and starts it otherwise; does nothing without a delegate.
     */
    @Override
    public void togglePlayPause()
    {
        if(mMediaPlayerDelegate != null){
			if(mMediaPlayerDelegate.isPlaying()){
				mMediaPlayerDelegate.pause();
			} else {
				mMediaPlayerDelegate.start();
			}
		}
    }

    /**
     * Clears per-video state and pauses the current video, then leaves choosing and loading the
     * next item to the host activity's callback.
     */
    @Override
    public void playNext()
    {
        resetPlayState();
        mMediaPlayerDelegate.pause();
        if(callback != null){
        	callback.playNext();
        }
    }

    /**
     * Same steps as playNext, toward the previous item.
     */
    @Override
    public void playPrevious()
    {
    	resetPlayState();
    	mMediaPlayerDelegate.pause();
        if(callback != null){
			callback.playPrevious();
		}
    }

    /**
     * Restarts the current video from zero: the delegate is released and marked unloaded, the
     * info-ready path runs again, play starts, stored progress and position go to 0, and per-video
     * state is cleared so the replay gets fresh retries and its own play stats.
     */
    @Override
    public void replay()
    {
        if(mMediaPlayerDelegate != null)
        {
            mMediaPlayerDelegate.release();
            mMediaPlayerDelegate.setFirstUnloaded();
            onVideoInfoGetted();
            mMediaPlayerDelegate.start();
            if(mMediaPlayerDelegate.videoInfo != null)
            {
                mMediaPlayerDelegate.videoInfo.setProgress(0);
            }
            mMediaPlayerDelegate.seekTo(0);
            resetPlayState();
        }
    }

    @Override
    public boolean isPlaying()
    {
        return mMediaPlayerDelegate != null && mMediaPlayerDelegate.isPlaying();
    }

    /**
     * Returns false only when there is no delegate. The target is stored as progress before
     * seeking, and a paused player is started first; e.g. seekTo(30000) while paused stores 30000,
     * resumes, then seeks to 30000 ms.
     */
    @Override
    public boolean seekTo(int mesc){
    	boolean result = true;
        if(mMediaPlayerDelegate == null){
        	result = false;
        } else {
	        if(mMediaPlayerDelegate.videoInfo != null)
	        {
	            mMediaPlayerDelegate.videoInfo.setProgress(mesc);
	        }
	        if(!mMediaPlayerDelegate.isPlaying())
	        {
	            resumePlayback();
	        }
	        mMediaPlayerDelegate.seekTo(mesc);
        }
        return result;
    }

    /**
     * While an ad is showing, play is started through the player manager rather than the delegate.
     */
    private void resumePlayback()
    {
        if(mMediaPlayerDelegate != null)
        {
            if(mMediaPlayerDelegate.isADShowing)
            {
                playerManager.startPlay();
            }
            else
            {
                mMediaPlayerDelegate.start();
            }
        }
    }

	
	/**
	 * Forwards the buffer percentage to the view on the UI thread; dropped when there is no
	 * activity.
	 */
	@Override
	public void onBufferingUpdateListener(int percent){
		if(activity != null){
			activity.runOnUiThread(new BufferingUpdateTask(this, percent));
		}
	}
    
    /**
     * Marks playback stopped; COMPLETED is posted only when no error is recorded, so a shown error
     * state is not replaced.
     */
    @Override
    public void onCompletionListener()
    {
        playing = false;
        if(mMediaPlayerDelegate != null && !errorOccurred)
        {
        	activity.runOnUiThread(new CompletedStateTask(this));
        }
    }

    
    /**
     * Picks the message by play type: the native-error text for a local video, the timeout text
     * for anything else, including when there is no video info.
     */
    public void showPlayError()
    {
        if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType()))
        {
            showErrorMessage(activity, R.string.player_error_native);
        }
        else
        {
            showErrorMessage(activity, R.string.Player_error_timeout);
        }
    }
    
    /**
     * Does nothing while the activity is finishing; otherwise shows the tip and posts
     * ReleaseAndErrorTask, which releases the player and moves the view to ERROR.
     */
    public void showErrorMessage(Activity activity,int string_id){
    	if(!activity.isFinishing()){
    		PlayerUtil.showTips(string_id);
			activity.runOnUiThread((new ReleaseAndErrorTask(this)));
    	}
    }

	@Override
	public void OnPreparedListener()
	{
        playerView.setState(com.zaltaren.guangchangwu.media.state.PlayerState.PREPARED);
	}

	/**
	 * After a seek the view is told play has started, on the UI thread.
	 */
	@Override
	public void OnSeekCompleteListener()
	{
		activity.runOnUiThread(new SeekCompleteTask(this));
	}

	@Override
	public void OnVideoSizeChangedListener(int width, int height)
	{
	}

	/**
	 * A timeout resets the view's time display to zero.
	 */
	@Override
	public void OnTimeoutListener()
	{
		if(activity != null){
			activity.runOnUiThread(new TimeoutResetTask(this));
		}
	}

	/**
	 * Loading finished for a video that is not complete: marks it playing, clears any recorded
	 * error and shows PREPARED.
	 */
	@Override
	public void onLoadedListener()
	{
		if(mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isComplete)
		{
			playing = true;
            errorOccurred = false;
			if(activity != null){
				activity.runOnUiThread(new PreparedStateTask(this));
			}
		}
	}

	/**
	 * Shows BUFFERING only while no error is recorded and the delegate is present, not complete
	 * and not released, so late loading events after an end, release or error do not override the
	 * view.
	 */
	@Override
	public void onLoadingListener()
	{
		if (!errorOccurred && mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isComplete && !mMediaPlayerDelegate.isReleased)
		{
			if(activity != null)
            {
				activity.runOnUiThread(new BufferingStateTask(this));
			}
		}
	}
	
    /**
     * Runs before each video change, giving every video up to two automatic retries and its own
     * play stats.
     */
    protected void resetPlayState() {
        if (mMediaPlayerDelegate != null) {
            mMediaPlayerDelegate.clearEnd();
            mMediaPlayerDelegate.setOrientionDisable();
        }
        retryCount = 0;
        analyticsReported = false;
    }
    
    /**
     * Ends the video directly, used for the skip-tail case and some error codes: clears
     * isStartPlay, marks the delegate complete and shows COMPLETED, but only while pluginEnable is
     * set.
     */
    protected void handleVideoEnd()
    {
        playing = false;
        if(mMediaPlayerDelegate != null && pluginEnable)
        {
            mMediaPlayerDelegate.isStartPlay = false;
            mMediaPlayerDelegate.isComplete = true;
            playerView.setState(PlayerState.COMPLETED);
        }
    }

    private void playPreviousVideo()
    {
        resetPlayState();
        playing = false;
        if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null)
        {
            if(!hasPreviousVideo())
            {
                com.duoduo.common.util.ToastUtil.show("已经是最后一首了");
                return;
            }
            mMediaPlayerDelegate.playVideo(getPreviousVideoId());
        }
    }

    private void playNextVideo()
    {
        resetPlayState();
        if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null)
        {
            if(!hasNextVideo())
            {
                com.duoduo.common.util.ToastUtil.show("已经是第一首了");
                return;
            }
            mMediaPlayerDelegate.playVideo(getNextVideoId());
        }
    }

    private void playNextCachedVideo()
    {
        if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null)
        {
            String local_id_video = mMediaPlayerDelegate.videoInfo.getVid();
            VideoCacheInfo next_cache_video = IMediaPlayerDelegate.mICacheInfo.getNextDownloadInfo(local_id_video);
            if(next_cache_video == null)
            {
                mMediaPlayerDelegate.finishActivity();
            }
            else
            {
                playing = false;
                mMediaPlayerDelegate.playVideo(next_cache_video.videoid, "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType()));
            }
        }
    }

    /**
     * Tracks the position in ms, ignored during ads, after release or without video info. With
     * head and tail skipping on and not in full screen, a position over 15 s before the head mark
     * jumps to it: head 60000 and mesc 40000 gives 40000 < 45000, so progress and seek go to
     * 60000. Within 2 s of the tail mark the video ends: tail 300000 and mesc 298500 leaves 1500
     * <= 2000, so progress becomes 295000 and handleVideoEnd runs.
     */
    @Override
    public void OnCurrentPositionChangeListener(int mesc)
    {
        if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.isADShowing  && !mMediaPlayerDelegate.isReleased)
        {
            if((Profile.isSkipHeadAndTail() ) && !mMediaPlayerDelegate.isFullScreen)
            {
                if(mMediaPlayerDelegate.videoInfo.isHasHead())
                {
                    int time = mMediaPlayerDelegate.videoInfo.getHeadPosition();
                    if(mesc < time - 15000)
                    {
                        playerView.updateProgress(time);
                        mMediaPlayerDelegate.videoInfo.setProgress(time);
                        mMediaPlayerDelegate.seekTo(time);
                        // Returns so the old position is not written back over the jump target.
                        return;
                    }
                }
                if(mMediaPlayerDelegate.videoInfo.isHasTail())
                {
                    int tailPosition = mMediaPlayerDelegate.videoInfo.getTailPosition();
                    if(tailPosition - mesc <= 2000)
                    {
                        mMediaPlayerDelegate.videoInfo.setProgress(tailPosition - 5000);
                        handleVideoEnd();
                        return;
                    }
                }
            }
            playerView.updateProgress(mesc);
            mMediaPlayerDelegate.videoInfo.setProgress(mesc);
        }
    }

	@Override
	public void onVolumnUp()
	{
		if(activity != null)
		{
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.isFullScreen)
			{
				// The level goes one step, with feedback: a sound in full screen, the system volume
				// UI otherwise.
				audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
			}
			else
			{
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
		}
	}

	/**
	 * Mirror of onVolumnUp, lowering the level one step with the same feedback choice.
	 */
	@Override
	public void onVolumnDown()
	{
		if(this.activity != null)
		{
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.isFullScreen)
			{
				audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
			}
			else
			{
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
		}
	}

	@Override
	public void onMute(boolean mute)
	{
	}

	@Override
	public void onVideoChange()
	{
		playing = false;
	}

	/**
	 * Runs when the info request starts: per-video state is cleared and the view shows PREPAREING.
	 */
	@Override
	public void onVideoInfoGetting()
	{
		prepareForVideoInfo();
		playerView.setState(PlayerState.PREPAREING);
		MediaItem mediaItem = PlaybackController.getInstance().getCurrentMedia();
		//请求视频信息时，先使用歌曲信息作为占位信息
		if(mediaItem != null && !StringUtil.isEmpty(mediaItem.getTitle())){
			activity.runOnUiThread(new ShowCacheInfoTask(this, mediaItem));
		}
	}

	private void prepareForVideoInfo(){
		playing = false;
		resetPlayState();
	}

	/**
	 * Clears videoInfoFailed so retry() restarts the delegate instead of requesting the video
	 * again, then posts VideoInfoGettedTask to the UI thread.
	 */
	@Override
	public void onVideoInfoGetted()
	{
		playing = false;
		videoInfoFailed = false;
		activity.runOnUiThread(new VideoInfoGettedTask(this));
	}

	@Override
	public void setVisible(boolean visible)
	{

		playerView.setVisible(visible);
	}

	@Override
	public void onNotifyChangeVideoQuality()
	{
	}

	/**
	 * Restores play after returning: if the video was playing and also at the last onPause, the
	 * view shows PREPAREING and togglePlayPause starts the paused delegate; if it was paused then,
	 * the view shows PAUSED. Nothing happens when not playing.
	 */
	@Override
	public void back()
	{
		if(playing) 
		{
			if(wasPlayingOnPause)
			{
				playerView.setState(PlayerState.PREPAREING);
				togglePlayPause();
			}
			else
			{
				playerView.setState(PlayerState.PAUSED);
			}
		}
	}

	@Override
	public void onUp()
	{
	}

	@Override
	public void onDown()
	{
	}

	@Override
	public void onFavor() {
	}

	@Override
	public void onUnFavor() {
	}

	@Override
	public void onADplaying() {
	}

	@Override
	public void onRealVideoStarted()
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onClearUpDownFav()
	{
	}

	/**
	 * Records whether the delegate was playing, for back(), and shows the idle view.
	 */
	@Override
	public void onPause()
	{
		wasPlayingOnPause = isPlaying();
		if(playerView != null){
			playerView.showIdle();
		}
	}

	@Override
	public void onPlayNoRightVideo(GoplayException e)
	{
		
	}

	@Override
	public void onPlayReleateNoRightVideo()
	{
		
	}

	/**
	 * Shows PLAYING and sends the per-video play stats; after this, errors no longer trigger
	 * automatic retries.
	 */
	@Override
	public void onRealVideoStart() {
		if(playerView != null){
			playerView.setState(PlayerState.PLAYING);
		}
		processVideoAnalytics();
	}
	
	private void processVideoAnalytics(){
		// Reports at most once per video.
		if(!analyticsReported)
		{
			// Set before the null check, so a missing current item still counts as reported and
			// also ends automatic retries.
			analyticsReported = true;
			DownloadItem downloadItem = PlaybackController.getInstance().getCurrentItem();

			if(downloadItem==null){
				return;
			}
			// An item with id -10 is counted by title; other items count as a downloaded or online
			// play depending on AppConfig.isDownloaded.
			if(downloadItem.id==-10){
				DownloadStats.reportPlayByName(downloadItem.title);
			}else if(AppConfig.getInstance().isDownloaded(downloadItem.id)){
				DownloadStats.logPlayDownloaded(downloadItem.id);
			}else{
				DownloadStats.logPlayOnline(downloadItem.id);
			}
			
			SdkManager.Ins_Analytics.onEvent("play_src",downloadItem.playSrc);
		}
	}
	
	/**
	 * Marks the info request failed so retry() requests the video again by id, clears the time
	 * display, and records a failure only when the current item's source is VideoSource.Youku.
	 */
	@Override
	public void onVideoInfoGetFail(boolean fromNet) {
		videoInfoFailed = true;
		activity.runOnUiThread(new ResetProgressTask(this));

		DownloadItem downloadItem = PlaybackController.getInstance().getCurrentItem();
		if(downloadItem == null){
			return;
		}
		if(downloadItem.source == VideoSource.Youku){
			DownloadStats.reportPlayFailure(downloadItem.title);
		}
	}

	protected boolean hasPreviousVideo(){
		MediaItem mediaItem = PlaybackController.getInstance().getCurrentMedia();
		return mediaItem != null && !mediaItem.isLast();
	}
	
	protected String getPreviousVideoId(){
		String previousVideoId = "";
		MediaItem mediaItem = PlaybackController.getInstance().getCurrentMedia();
		if(mediaItem != null){
			DownloadItem downloadItem = mediaItem.getNext();
			previousVideoId = downloadItem == null ? "" : downloadItem.videoId;
		}
		return previousVideoId;
	}

	protected boolean hasNextVideo(){
		MediaItem mediaItem = PlaybackController.getInstance().getCurrentMedia();
		return mediaItem != null && !mediaItem.isFirst();
	}
	
	protected String getNextVideoId(){
		String nextVideoId = "";
		MediaItem mediaItem = PlaybackController.getInstance().getCurrentMedia();
		if(mediaItem != null){
			DownloadItem downloadItem = mediaItem.getPrevious();
			nextVideoId =  downloadItem == null ? "" : downloadItem.videoId;
		}
		return nextVideoId;
	}

	/**
	 * While fewer than two retries are used and the video has not really started, posts a
	 * RetryPlayTask to the EventBus and returns true; e.g. errors one and two retry, the third
	 * takes the error path. That path records errorOccurred and, unless the activity is finishing,
	 * releases the delegate and reacts by full screen, ad state, orientation, play type and the
	 * what code. It returns false with no delegate or in full screen, true otherwise.
	 */
	@Override
	public boolean onErrorListener(int what, int extra) {
		Logger.debug(TAG, "DuoYoukuPlugin  OnErrorLisenter");
        boolean result = true;

    	if(retryCount<2 && !analyticsReported){
    		Logger.debug("PlayerDebug", "DuoYoukuPlugin::"+retryCount);
    		retryCount++;
    		EventBus.getInstance().post(new RetryPlayTask(this));
    	}else{
    		errorOccurred = true;
			// A finishing activity gets no message and no release; the method returns true.
			if (activity != null && activity.isFinishing()) {

			}else if (mMediaPlayerDelegate == null) {
				result = false;
			} else {

				mMediaPlayerDelegate.release();

				if (mMediaPlayerDelegate == null) {
					showPlayError();
					return result;
				}

				// In full screen only the message is shown and false is returned, before
				// isStartPlay is touched.
				if (mMediaPlayerDelegate.isFullScreen) {
					showPlayError();
					return false;
				}

				mMediaPlayerDelegate.isStartPlay = false;
	            if(mMediaPlayerDelegate.isADShowing)
	            {
					showPlayError();
					return result;
	            }else if(what == 1009 && mMediaPlayerDelegate.currentOriention == Orientation.VERTICAL)
	            {
	            	handleVideoEnd();
					return result;
				}
	            else if(mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo.playType))
	            {
	            	if(what == 1005){
	            		handleVideoEnd();
						return result;
	            	}else if(what == 1006){
	            		// 本地文件已损坏
	            		PlayerUtil.showTips("本地文件已损坏");
	            	}else if(what == 1007){
	            		mMediaPlayerDelegate.finishActivity();
	            	}else if(what == 1008){
	            		handleVideoEnd();
						return result;
	            	}else if(what == 1009){
	            		handleVideoEnd();
						return result;
	            	}
					mMediaPlayerDelegate.setFirstUnloaded();
					mMediaPlayerDelegate.release();
					mMediaPlayerDelegate.finishActivity();
					return result;
				}
	            else if(mMediaPlayerDelegate.videoInfo != null && "net".equals(mMediaPlayerDelegate.videoInfo.playType))
	            {
		            if(what == 1005){
		            	PlayerUtil.showTips(R.string.tips_not_responding);
	            	}else if(what == 1006){
	            		PlayerUtil.showTips(R.string.tips_not_responding);
	            	}
	            	else if(what == 1010){
	            		PlayerUtil.showTips(R.string.tips_not_responding);
	            	}
	            }
	            else if(what == 1006){
					showPlayError();
					return result;
	            }
	            else if(what == 1002){
					showPlayError();
					return result;
	            }
	            else if(what == 1009){
					showPlayError();
					return result;
	            }
	            else if(what == 1010){
					showPlayError();
					return result;
	            }

				showPlayError();
			}

    	}
    		
		return result;
	}

	@Override
	public void exitPlayer()
	{
		activity.finish();
	}

	/**
	 * Duration in ms from the video info, or 0 when there is no delegate or info yet.
	 */
	@Override
	public int getDuration()
	{
		int result = 0;
		if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null){
			result = mMediaPlayerDelegate.videoInfo.getDurationMills();
		}
		return result;
	}

	@Override
	public void newVideo()
	{
		Logger.debug("PlayerDebug", "newVideo");
	}
}
