package com.teldeto.qzyapp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's location for AMap's location client in the tests: AMap locates through its own
 * network service and does not read the host's LocationManager, so this reads the fix that the
 * test gives Robolectric's LocationManager (its city in the fix's extras) and hands it on as AMap
 * would; with no fix it answers error 12.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void startLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        final AMapLocation location;
        if (fix == null) {
            location = new AMapLocation("");
            location.setErrorCode(12);
        } else {
            location = new AMapLocation(fix);
            location.setCity(fix.getExtras() == null ? "" : fix.getExtras().getString("city"));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(location));
    }
}
