/*
 * Wraps one android.media.MediaPlayer, registers itself for the platform's callbacks, and turns
 * them into a single state value plus calls to an optional listener. open resets the player and
 * prepares it asynchronously. onPrepared sets the prepared flag, which gates start, stop, seekTo
 * and the position, duration and size getters, so before preparation they do nothing or return 0.
 * Every listener call checks for a null listener first. open is protected, so it is reached
 * through a subclass such as MediaPlayerWrapper.
 */
package com.zaltaren.guangchangwu.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * android.media.MediaPlayer run as a state machine: getState is what the player is doing,
 * getTargetState what it was last asked to do (start before it is prepared starts it once it is).
 * Every state change, error and event goes to the listener.
 */
public class MediaPlayerCore implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    public interface MediaPlayerCoreListener {
        void onStateChanged(MediaPlayerCore player);

        boolean onError(MediaPlayerCore player, int what, int extra);

        void onPrepared(MediaPlayerCore player);

        void onBufferingUpdate(MediaPlayerCore player, int percent);

        void onVideoSizeChanged(MediaPlayerCore player, int width, int height);

        void onReleased(MediaPlayerCore player);

        void onInfo(MediaPlayerCore player, int what, int extra);
    }

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    /** Preparing, or buffering while playing. */
    public static final int STATE_PREPARING = 1;
    /** Stopped or released: the position means nothing. */
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;

    /**
     * One platform player per instance; open reuses it through reset instead of creating a new
     * one.
     */
    protected final MediaPlayer player = new MediaPlayer();
    private MediaPlayerCoreListener listener;
    private int state = STATE_IDLE;
    /**
     * What callers last asked for. onInfo uses it to decide whether the end of buffering returns
     * to STATE_PLAYING, because state alone reads STATE_PREPARING during buffering whether play or
     * pause was requested.
     */
    private int targetState = STATE_IDLE;
    /**
     * True only between onPrepared and the next open, stop, release or error.
     */
    private boolean prepared;
    /**
     * Last percent from onBufferingUpdate, 0 to 100, reset to 0 by open.
     */
    private int bufferPercent;

    /**
     * Registers this object for all six callbacks before any open, so events from the first
     * prepare are not missed.
     */
    protected MediaPlayerCore() {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
    }

    public void setPlayerListener(MediaPlayerCoreListener listener) {
        this.listener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekListener) {
        player.setOnSeekCompleteListener(seekListener);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /** Starts preparing the media at uri. */
    protected void open(Context context, Uri uri) {
        // Cleared before reset so the getters return 0 and no stale buffer percent shows while the
        // new source prepares.
        prepared = false;
        bufferPercent = 0;
        try {
            // reset returns the player to idle from any state, which setDataSource needs.
            player.reset();
            player.setDataSource(context, uri);
            player.prepareAsync();
            // The state changes only after prepareAsync returns. If any of the three calls throws,
            // the catch reports an I/O error through the same onError path as a platform error, so
            // the listener sees STATE_ERROR.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        targetState = STATE_PLAYING;
        // Before preparation only targetState records the request. The state check keeps a
        // repeated call from notifying the listener again.
        if (prepared && state != STATE_PLAYING) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void resumePlay() {
        start();
    }

    public void pause() {
        targetState = STATE_PAUSED;
        // While buffering (STATE_PREPARING) the platform pause is skipped; targetState alone then
        // keeps onInfo from switching back to STATE_PLAYING when buffering ends.
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        targetState = STATE_STOPPED;
        // The platform stop runs only on a prepared player, and the listener hears STATE_STOPPED
        // either way. A stopped player must be prepared again, so prepared is cleared.
        if (prepared) {
            player.stop();
            prepared = false;
        }
        setState(STATE_STOPPED);
    }

    public void release() {
        targetState = STATE_STOPPED;
        // prepared is cleared before release so the getters no longer call into the released
        // player.
        prepared = false;
        player.release();
        setState(STATE_STOPPED);
        if (listener != null) {
            listener.onReleased(this);
        }
    }

    public void seekTo(int positionMs) {
        // Seeks made before preparation are dropped, not deferred.
        if (prepared) {
            player.seekTo(positionMs);
        }
    }

    public int getState() {
        return state;
    }

    public int getTargetState() {
        return targetState;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public int getCurrentPosition() {
        // Returns 0 until prepared, for example during STATE_PREPARING right after open.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    /**
     * Notifies on every call, even when newState equals the current state, for example on a
     * repeated buffering-start info.
     */
    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setState(STATE_PREPARED);
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // targetState also becomes COMPLETED, so a later buffering end cannot set STATE_PLAYING
        // again.
        targetState = STATE_COMPLETED;
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        setState(STATE_ERROR);
        // With no listener it returns true, telling the platform the error is handled so it does
        // not also call onCompletion; otherwise the listener's answer decides.
        return listener == null || listener.onError(this, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start maps to STATE_PREPARING whatever the prior state was. Buffering end
        // restores STATE_PLAYING only when play is the target; otherwise the state stays
        // STATE_PREPARING.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_PREPARING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && targetState == STATE_PLAYING) {
            setState(STATE_PLAYING);
        }
        if (listener != null) {
            listener.onInfo(this, what, extra);
        }
        // Every info is reported to the platform as handled.
        return true;
    }
}
