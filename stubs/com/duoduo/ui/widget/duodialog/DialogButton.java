// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget.duodialog;

import android.view.View;

/** A dialog button: its text and what a tap on it does (null only closes the dialog). */
public class DialogButton {

    final String text;
    final View.OnClickListener listener;

    public DialogButton(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
