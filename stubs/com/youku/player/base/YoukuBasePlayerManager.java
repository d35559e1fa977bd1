// Stand-in for the Youku player SDK (cannot be had here). It plays a Youku video through
// android.media.MediaPlayer: it asks the video server the subclass names for the video's info
// (<server>youku?vid=...: title, url, duration, head, tail), then streams the url, and tells the
// overlay each step as a player would.
package com.youku.player.base;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.baseproject.utils.Util;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.ui.interf.IMediaPlayerDelegate;

import org.json.JSONObject;

public abstract class YoukuBasePlayerManager {

    private static final int POSITION_INTERVAL_MS = 500;

    private final Activity activity;
    private final Player player = new Player();
    protected IMediaPlayerDelegate mediaPlayerDelegate = player;
    private PluginOverlay plugin;

    public YoukuBasePlayerManager(Activity activity) {
        this.activity = activity;
    }

    /** The overlay on the player. */
    protected abstract PluginOverlay getPlayPluginOverlay();

    /** The address of the server that answers for Youku videos, ending in '/'. */
    protected abstract String getVideoServer();

    public Activity getBaseActivity() {
        return activity;
    }

    public void onCreate() {
        plugin = getPlayPluginOverlay();
    }

    public void playVideo(String videoId) {
        player.playVideo(videoId);
    }

    public void startPlay() {
        player.start();
    }

    public void onPause() {
        plugin.onPause();
        player.pause();
    }

    public void onDestroy() {
        player.release();
    }

    private class Player extends IMediaPlayerDelegate implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        private final Handler main = new Handler(Looper.getMainLooper());
        private MediaPlayer media;
        private boolean prepared;

        private final Runnable positionTicker = new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    plugin.OnCurrentPositionChangeListener(media.getCurrentPosition());
                }
                main.postDelayed(this, POSITION_INTERVAL_MS);
            }
        };

        @Override
        public void playVideo(final String videoId) {
            release();
            nowVid = videoId;
            videoInfo = null;
            isComplete = false;
            isReleased = false;
            plugin.onVideoChange();
            plugin.onVideoInfoGetting();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(Util.read(getVideoServer() + "youku?vid=" + videoId));
                        final VideoUrlInfo info = new VideoUrlInfo();
                        info.vid = videoId;
                        info.title = json.optString("title");
                        info.url = json.getString("url");
                        info.durationMills = json.optInt("duration");
                        info.headPosition = json.optInt("head");
                        info.tailPosition = json.optInt("tail");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoId.equals(nowVid)) {
                                    videoInfo = info;
                                    plugin.onVideoInfoGetted();
                                    open();
                                }
                            }
                        });
                    } catch (Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                plugin.onVideoInfoGetFail(true);
                            }
                        });
                    }
                }
            }).start();
        }

        @Override
        public void playVideo(String videoId, boolean local) {
            playVideo(videoId);
        }

        private void open() {
            media = new MediaPlayer();
            media.setOnPreparedListener(this);
            media.setOnCompletionListener(this);
            media.setOnErrorListener(this);
            media.setOnBufferingUpdateListener(this);
            media.setOnSeekCompleteListener(this);
            media.setOnVideoSizeChangedListener(this);
            isStartPlay = true;
            try {
                media.setDataSource(videoInfo.url);
                media.prepareAsync();
                plugin.onLoadingListener();
            } catch (Exception e) {
                // A stream that can't be opened is reported later, from the player's own loop.
                final MediaPlayer failed = media;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
            }
        }

        @Override
        public void start() {
            isStartPlay = true;
            if (media == null && videoInfo != null) {
                open();
            } else if (prepared && !media.isPlaying()) {
                media.start();
                plugin.onStart();
            }
        }

        /** Loads the video again, unless it is loading or was let go for good. */
        @Override
        public void retry() {
            if (media == null && videoInfo != null && !isReleased) {
                open();
            }
        }

        @Override
        public void pause() {
            if (isPlaying()) {
                media.pause();
            }
        }

        @Override
        public boolean isPlaying() {
            return prepared && media.isPlaying();
        }

        @Override
        public void seekTo(int positionMs) {
            if (prepared) {
                media.seekTo(positionMs);
            }
        }

        @Override
        public void release() {
            main.removeCallbacks(positionTicker);
            if (media != null) {
                media.release();
                media = null;
            }
            prepared = false;
            isReleased = true;
        }

        @Override
        public void setFirstUnloaded() {
            isReleased = false;
        }

        @Override
        public void clearEnd() {
            isComplete = false;
        }

        @Override
        public void setOrientionDisable() {
        }

        @Override
        public void finishActivity() {
            activity.finish();
        }

        @Override
        public void onVVEnd() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            plugin.OnPreparedListener();
            plugin.onLoadedListener();
            if (videoInfo.getProgress() > 0) {
                mp.seekTo(videoInfo.getProgress());
            }
            if (isStartPlay) {
                mp.start();
                plugin.onRealVideoStart();
                main.post(positionTicker);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            main.removeCallbacks(positionTicker);
            plugin.onCompletionListener();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            main.removeCallbacks(positionTicker);
            prepared = false;
            return plugin.onErrorListener(what, extra);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            plugin.onBufferingUpdateListener(percent);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            plugin.OnSeekCompleteListener();
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            plugin.OnVideoSizeChangedListener(width, height);
        }
    }
}
