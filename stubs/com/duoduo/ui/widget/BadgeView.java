// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Shows a count on the anchor view (a TextView placed for the badge) or hides it. */
public class BadgeView {

    public static void show(Activity activity, View anchor, String text) {
        if (anchor instanceof TextView) {
            ((TextView) anchor).setText(text);
        }
        anchor.setVisibility(View.VISIBLE);
    }

    public static void hide(Activity activity, View anchor) {
        anchor.setVisibility(View.GONE);
    }
}
