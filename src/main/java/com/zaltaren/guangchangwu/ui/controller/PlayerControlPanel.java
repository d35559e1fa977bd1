/*
 * Listens for player events and mirrors them on a play-control panel. On a source change it clears
 * progress and shows the new title and artist. It keeps the latest position, length and total
 * duration. It draws buffered progress as the seek bar's secondary track on a fixed 0 to 200
 * scale.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duoduo.ui.util.ViewHelper;
import com.duoduo.ui.widget.DuoImageView;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.play.listener.PlayerListener;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

public class PlayerControlPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerListener
{
    private static final String TAG = "FrgPlayCtrl";
    private SeekBar seekBar;
    private TextView titleView;
    private TextView artistView;
    private TextView timeView;
    private DuoImageView playButton;
    private DuoImageView modeButton;
    private DownloadItem currentItem;
    /**
     * Seek bar scale: progress values run from 0 to 200.
     */
    private final int maxProgress = 200;
    private long position;
    private long length;
    private boolean userSeeking;
    private boolean ready = false;
    private long totalDuration = 0;
    private long bufferedPosition = 0;

    public void onControlClick(View v)
    {

    }

    /**
     * Finds the view by id and makes this panel its click handler; a missing view comes back as
     * null with no listener set.
     */
    private DuoImageView bindImageView(View view, int id)
    {
        DuoImageView buttonView = (DuoImageView) view.findViewById(id);
        if (buttonView != null)
        {
            buttonView.setOnClickListener(this);
        }
        return buttonView;
    }

    @Override
    public void onStatusChanged(DownloadItem item, long position, long length, long totalLength, long bufferedPosition,
                                boolean fromStart, boolean fromDelete)
    {
        // fromStart is passed on as the playing flag.
        currentItem = item;
        this.position = position;
        this.length = length;
        setPlayingState(fromStart);
        refreshView();
    }

    private void refreshView()
    {
    }

    private void resetProgress()
    {
        if (seekBar != null)
        {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        ViewHelper.setText(timeView, "00:00 | 00:00");
    }

    private void setPlayingState(boolean isPlaying)
    {
    }

    public void onProgressUpdate(int pecent)
    {
    }

    @Override
    public void onVideoSizeChanged(boolean isPlayer, int width, int height, int pixelRatio)
    {

    }

    @Override
    public void onTotalLengthChanged(boolean isPlayer, long totalLength)
    {
        // Stored for later buffer updates; until it arrives the total is 0, so buffer progress
        // stays at 0.
        totalDuration = totalLength;
    }

    @Override
    public void onBufferPositionChanged(boolean isPlayer, long bufferedPosition)
    {
        updateBuffer(totalDuration, bufferedPosition);
    }

    @Override
    public void onPositionChanged(boolean isPlayer, long position)
    {
        this.position = position;
    }

    @Override
    public void onPlayProgress(boolean isPlayer, long progress)
    {
        // Pairs the last position from onPositionChanged with the reported progress.
        updateProgress(position, progress);
    }

    @Override
    public void onLoadingChanged(boolean isPlayer)
    {

    }

    @Override
    public void onSourceChanging(boolean isPlayer, DownloadItem item)
    {
        // Clears the old track's progress before the new source loads.
        resetProgress();
    }

    @Override
    public void onSourceChanged(boolean isPlayer, DownloadItem item)
    {
        ViewHelper.setText(titleView, item.title);
        ViewHelper.setText(artistView, item.artist);
        ViewHelper.setText(timeView, "00:00 | 00:00");
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying)
    {
        setPlayingState(isPlaying);
    }

    @Override
    public void onCompleted()
    {
        resetProgress();
    }

    public void updateProgress(long playedDuration, long totalDuration)
    {
    }

    /**
     * Stores both values, then maps the buffered amount onto the 200 scale. For example, 250 of
     * 1000 gives 250 * 200 / 1000 = 50, and buffered equal to total gives exactly 200. A total of
     * 0 or less, or a negative buffer, clears the secondary track.
     */
    public void updateBuffer(long totalDuration, long bufferedPosition)
    {
        this.totalDuration = totalDuration;
        this.bufferedPosition = bufferedPosition;
        // Tolerates an unbound seek bar, as resetProgress does.
        if (seekBar == null)
        {
            return;
        }

        if (totalDuration > 0 && bufferedPosition >= 0)
        {
            // Multiplying before dividing, in long, keeps precision; dividing first would truncate
            // 250/1000 to 0.
            int bufferProgress = totalDuration == bufferedPosition ? maxProgress : (int) (bufferedPosition * 200 / totalDuration);
            seekBar.setSecondaryProgress(bufferProgress);
        } else
        {
            seekBar.setSecondaryProgress(0);
        }
    }

    public void onSeekStart()
    {

    }

    public void onBufferChanged(boolean isBufferring)
    {
        // Nothing
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Records that the user has started dragging the seek bar.
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Broadcasts a seek with the target in "pos" and "local" set to false, sent through
     * MainActivity.Instance.
     */
    private void sendSeekBroadcast(int position)
    {
        Intent intent = new Intent("duoduo.child.story.seek");
        intent.putExtra("local", false);
        intent.putExtra("pos", position);
        MainActivity.Instance.sendBroadcast(intent);
    }
}
