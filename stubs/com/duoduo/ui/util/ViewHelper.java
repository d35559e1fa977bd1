// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.util;

import android.view.View;
import android.widget.TextView;

public class ViewHelper {

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setText(View root, int id, String text) {
        setText(root, id, text, null);
    }

    /** Sets the text of the view with the id under root and, when given, its click listener. */
    public static void setText(View root, int id, String text, View.OnClickListener listener) {
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        setText(view, text);
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }
}
