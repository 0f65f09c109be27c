package com.teldeto.qzyapp.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While the soft keyboard covers part of the root view, scrolls the root up so that the focused
 * view stays above the keyboard, and back down when it closes.
 */
public class CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final View focusView;
    private final int keyboardThreshold;

    public CustomGlobalLayoutListener(Context context, View root, View focusView) {
        this.root = root;
        this.focusView = focusView;
        this.keyboardThreshold = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int hidden = root.getRootView().getHeight() - visible.bottom;
        if (hidden > keyboardThreshold) {
            int[] location = new int[2];
            focusView.getLocationInWindow(location);
            int overlap = location[1] + focusView.getHeight() - visible.bottom;
            root.scrollTo(0, Math.max(0, overlap));
        } else {
            root.scrollTo(0, 0);
        }
    }
}
