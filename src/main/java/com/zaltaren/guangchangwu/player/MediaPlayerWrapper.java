package com.zaltaren.guangchangwu.player;

import android.app.Activity;
import android.net.Uri;

/**
 * The player the screens use: a MediaPlayerCore that opens a video address for its activity.
 */
public class MediaPlayerWrapper extends MediaPlayerCore {

    private Activity activity;

    public static MediaPlayerWrapper create() {
        return new MediaPlayerWrapper();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVideoUri(Uri uri) {
        open(activity, uri);
    }
}
