package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Stand-in for blankj AndroidUtilCode's BarUtils: status bar height and a translucent status bar.
 */
public final class BarUtils {
    private BarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTranslucentDiff(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
