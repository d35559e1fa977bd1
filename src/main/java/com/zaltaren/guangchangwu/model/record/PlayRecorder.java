package com.zaltaren.guangchangwu.model.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltaren.guangchangwu.App;

/**
 * The play history: how often each item was played, kept across runs.
 */
public enum PlayRecorder {
    Ins;

    private SharedPreferences records() {
        return App.getContext().getSharedPreferences("play_record", Context.MODE_PRIVATE);
    }

    public void record(String key) {
        records().edit().putInt(key, getCount(key) + 1).apply();
    }

    public int getCount(String key) {
        return records().getInt(key, 0);
    }
}
