/*
 * Opens the system settings screen for this app's notifications. On Android 8.0 and later it
 * targets the notification page for the package; on earlier versions it falls back to the app's
 * details page.
 */
package com.teldeto.qzyapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page where this app's notifications are turned on.
 */
public class NotificationPageHelpe {

    public static void open(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification settings action, added in API 26, takes the package through
            // EXTRA_APP_PACKAGE.
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details page is chosen by a package: URI built from this app's package name.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent);
    }
}
