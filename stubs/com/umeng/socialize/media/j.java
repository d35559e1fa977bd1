// Stand-in for the Umeng share SDK (a share service that cannot be had here): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class j {

    public final String imageUrl;

    public j(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
