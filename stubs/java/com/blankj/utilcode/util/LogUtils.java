package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for blankj AndroidUtilCode's LogUtils: error-level logging behind a switch.
 */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            sb.append(content);
        }
        // This uses a fixed tag and plain joined text, while AndroidUtilCode tags by caller and
        // adds call-site details.
        Log.e("LogUtils", sb.toString());
    }

    public static final class Config {
        private boolean logSwitch = true;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
