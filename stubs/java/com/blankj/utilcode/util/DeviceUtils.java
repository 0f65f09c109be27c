package com.blankj.utilcode.util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for blankj AndroidUtilCode's DeviceUtils: the values that make up the device code.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) Utils.getApp().getSystemService(android.content.Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                // The address is returned as Wi-Fi reports it; AndroidUtilCode also reads network
                // interfaces and drops newer Android's placeholder address.
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // no permission or no Wi-Fi: fall through
        }
        return "";
    }
}
