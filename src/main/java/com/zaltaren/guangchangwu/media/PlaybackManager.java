/*
 * Turns each report from the playing player into play and buffer percentages and listener calls.
 * report keeps the percentages for getPlayProgress and getBufferProgress. When the item differs
 * from the last one, it shows the notification and tells the listener of the new source. It then
 * relays length, buffer, position and status. playing holds the last reported state, so a play
 * state change is told only when it differs. seekTo passes the position to PlaybackController's
 * player.
 */
package com.zaltaren.guangchangwu.media;

import com.zaltaren.guangchangwu.media.listener.PlayerListener;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.util.NotificationHelper;

/**
 * Where the playing player reports how far it is. The reports go on to the listener that
 * PlayController hands over; a new video also gets the now-playing notification.
 */
public class PlaybackManager {

    private static final PlaybackManager instance = new PlaybackManager();

    private PlayerListener listener;
    private DownloadItem source;
    private boolean playing;
    private int playProgress;
    private int bufferProgress;

    public static PlaybackManager getInstance() {
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** The playing video, its length, position and buffered percent (times in ms), and if it plays. */
    public void report(DownloadItem item, int durationMs, int positionMs, int bufferPercent, boolean isPlaying) {
        // Buffered position in ms, for example 200000 ms at 30 percent gives 60000; the long cast
        // keeps the product from overflowing int on long videos.
        long buffered = (long) durationMs * bufferPercent / 100;
        // Percent played, for example 45000 of 180000 ms gives 25; a zero or negative length gives
        // 0 instead of dividing by zero.
        playProgress = durationMs > 0 ? (int) (100L * positionMs / durationMs) : 0;
        bufferProgress = bufferPercent;
        // Compares by reference, so a new object for the same video counts as a new source, while
        // a null item keeps the previous one.
        if (item != null && item != source) {
            source = item;
            NotificationHelper.showNotification(item.title);
            if (listener != null) {
                listener.onSourceChanged(isPlaying, item);
            }
        }
        if (listener != null) {
            listener.onTotalLengthChanged(isPlaying, durationMs);
            listener.onDurationChanged(isPlaying, durationMs);
            listener.onBufferChanged(isPlaying, buffered);
            listener.onPlayPositionChanged(isPlaying, positionMs);
            // playing still holds the previous report's state here, which is why it is updated
            // only at the end.
            if (isPlaying != playing) {
                listener.onPlayStateChanged(isPlaying);
            }
            listener.onStatusChanged(item, durationMs, durationMs, positionMs, buffered, isPlaying, true);
        }
        playing = isPlaying;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public void seekTo(int positionMs) {
        PlayerControl player = PlaybackController.getInstance().getPlayer();
        if (player != null) {
            player.seekTo(positionMs);
        }
    }
}
