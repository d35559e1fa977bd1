// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.base.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls its listener on the main thread once every interval until cancelled. */
public class CountdownTimer {

    public interface PlaybackListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlaybackListener listener;
    private long intervalMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, intervalMs);
            listener.onTick();
        }
    };

    public CountdownTimer(PlaybackListener listener) {
        this.listener = listener;
    }

    public void start(long intervalMs) {
        cancel();
        this.intervalMs = intervalMs;
        handler.postDelayed(tick, intervalMs);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
