// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.widget.duodialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog drawn inside a container view of the activity (its common_dialog): a title, a message
 * and a row of buttons. A tap on a button closes the dialog, then runs the button's listener.
 */
public class DuoDialog {

    private final ViewGroup container;
    private boolean showing;

    private DuoDialog(ViewGroup container) {
        this.container = container;
    }

    /** The dialog of the container view with that id in the activity. */
    public static DuoDialog create(Activity activity, int containerId) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (!(container.getTag() instanceof DuoDialog)) {
            container.setTag(new DuoDialog(container));
        }
        return (DuoDialog) container.getTag();
    }

    public static DuoDialog show(Activity activity, int containerId) {
        return create(activity, containerId);
    }

    public void show(String title, String message, DialogButton[] buttons) {
        container.removeAllViews();
        LinearLayout panel = new LinearLayout(container.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(32, 32, 32, 16);
        panel.addView(text(title, 20));
        panel.addView(text(message, 16));
        LinearLayout row = new LinearLayout(container.getContext());
        row.setGravity(Gravity.END);
        for (final DialogButton button : buttons) {
            Button view = new Button(container.getContext());
            view.setText(button.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (button.listener != null) {
                        button.listener.onClick(v);
                    }
                }
            });
            row.addView(view);
        }
        panel.addView(row);
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setBackgroundColor(0x99000000);
        container.setClickable(true);
        container.setVisibility(View.VISIBLE);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** Closes the dialog when it shows; true when the back press was used for that. */
    public boolean onBackPressed() {
        if (!showing) {
            return false;
        }
        dismiss();
        return true;
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(container.getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, 0, 0, 16);
        return view;
    }
}
