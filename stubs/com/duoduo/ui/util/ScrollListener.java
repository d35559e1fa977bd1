// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/** Pauses image loading while a list scrolls or flings. */
public class ScrollListener extends PauseOnScrollListener {

    public ScrollListener() {
        super(ImageLoader.getInstance(), true, true);
    }
}
