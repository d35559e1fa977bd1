/*
 * Drawer menu page: it inflates its layout, creates feedbackAgent for the host activity and routes
 * the clicks of five buttons through one onClick by view id. Clear cache first asks for
 * confirmation in a dialog; about, feedback and praise hand an action callback to
 * MainActivity.Instance.performAction; quit calls HomeDrawerController.exitApp.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoduo.common.callback.ResultCallback;
import com.duoduo.ui.widget.duodialog.DialogButton;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.ui.controller.HomeDrawerController;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

public class MainLeftMenuFrg extends Fragment implements View.OnClickListener {
    /**
     * Created again on each onCreateView with the host activity; this class does not use it after
     * that.
     */
    com.umeng.fb.a_2 feedbackAgent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_main_left_menu, container, false);
        this.feedbackAgent = new com.umeng.fb.a_2(getActivity());
        bindClickListeners(view);
        return view;
    }

    private void bindClickListeners(View root) {
        // Each button is looked up and skipped if absent, so a layout without one of them still
        // works.
        View cleanCache = root.findViewById(R.id.btn_clear_cache);
        if (cleanCache != null) {
            cleanCache.setOnClickListener(this);
        }
        View about = root.findViewById(R.id.btn_about);
        if (about != null) {
            about.setOnClickListener(this);
        }
        View feedback = root.findViewById(R.id.btn_feedback);
        if (feedback != null) {
            feedback.setOnClickListener(this);
        }
        View like = root.findViewById(R.id.btn_praise);
        if (like != null) {
            like.setOnClickListener(this);
        }
        View quit = root.findViewById(R.id.btn_quit_app);
        if (quit != null) {
            quit.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_cache:
                // Only the confirm button carries a listener; cancel is given none.
                DuoDialog.create(MainActivity.Instance, R.id.common_dialog)
                        .show("提示", "您确定要清除缓存吗？",
                                new DialogButton[]{new DialogButton("确定", new MainLeftMenuClearCacheListener(this)), new DialogButton("取消", null)});
                return;
            case R.id.btn_about:
                openPage(new MainLeftMenuAboutAction(this));
                return;
            case R.id.btn_feedback:
                openPage(new MainLeftMenuLogoutAction(this));
                return;
            case R.id.btn_praise:
                openPage(new MainLeftMenuShareAction(this));
                return;
            case R.id.btn_quit_app:
                HomeDrawerController.exitApp();
                return;
            default:
                return;
        }
    }

    /**
     * Shows the clear-cache entry again after a clear, with the given text or its own.
     */
    static void refreshAfterClear(MainLeftMenuFrg menu, String text) {
        // Needs the menu's view to exist, since getView() is used without a check.
        TextView clear = (TextView) menu.getView().findViewById(R.id.btn_clear_cache);
        clear.setText(text == null ? "清除缓存" : text);
    }

    /**
     * The page buttons all go through MainActivity.Instance, which must be set by the time a
     * button is tapped.
     */
    private void openPage(ResultCallback<Object> listener) {
        MainActivity.Instance.performAction(listener);
    }
}
