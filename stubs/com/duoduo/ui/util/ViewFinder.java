// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.ui.util;

import android.view.View;

public class ViewFinder {

    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    public View find(int id) {
        return root.findViewById(id);
    }

    public View getView() {
        return root;
    }
}
