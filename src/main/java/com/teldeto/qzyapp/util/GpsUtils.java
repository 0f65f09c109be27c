package com.teldeto.qzyapp.util;

/**
 * Coordinate conversion between the map systems that the navigation apps take.
 */
public class GpsUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 (AMap, Tencent) to BD-09 (Baidu); returns {longitude, latitude}.
     */
    public static double[] gcj02_To_Bd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
