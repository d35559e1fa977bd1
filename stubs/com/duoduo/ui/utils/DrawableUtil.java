// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    /** The app's drawable with that resource name, or null when it has none. */
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
