package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Plain stand-in for JPush's JPushInterface (a push service that cannot run here): init and the
 * debug switch are kept, and the alias is stored in the "jpush" preferences, answered with 0 once
 * init has run, else with 6002 as when the service is not reached.
 */
public class JPushInterface {
    private static boolean debug;
    private static Context appContext;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debug) {
            Log.d("JPush", "init");
        }
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final int code;
        if (appContext == null) {
            code = 6002;
        } else {
            SharedPreferences sp = appContext.getSharedPreferences("jpush", Context.MODE_PRIVATE);
            sp.edit().putString("alias", alias).apply();
            code = 0;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }
}
