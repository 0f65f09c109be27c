package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for blankj AndroidUtilCode's ActivityUtils: answers from the activity stack that
 * {@link Utils#init} keeps.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActivityExistsInStack(Activity activity) {
        synchronized (Utils.ACTIVITIES) {
            return Utils.ACTIVITIES.contains(activity) && !activity.isFinishing();
        }
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == clz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }

    public static Activity getTopActivity() {
        synchronized (Utils.ACTIVITIES) {
            return Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
        }
    }

    private static ArrayList<Activity> snapshot() {
        synchronized (Utils.ACTIVITIES) {
            return new ArrayList<>(Utils.ACTIVITIES);
        }
    }
}
