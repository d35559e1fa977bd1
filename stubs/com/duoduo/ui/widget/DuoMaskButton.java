// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DuoMaskButton extends Button {

    public DuoMaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
