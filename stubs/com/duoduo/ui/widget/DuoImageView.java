// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duoduo.ui.utils.DrawableUtil;

public class DuoImageView extends ImageView {

    public DuoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the app's drawable with that name (a state's image, such as play or pause). */
    public void setStatusImage(String name, Context context) {
        setImageDrawable(DrawableUtil.getDrawable(context, name));
    }
}
