package com.zaaach.citypicker.sfp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the app's CityPicker SpfManager: keeps the code of the last picked city.
 */
public class SpfManager {
    private final SharedPreferences sp;

    public SpfManager(Context context) {
        sp = context.getSharedPreferences("citypicker", Context.MODE_PRIVATE);
    }

    public void insertCity(String code) {
        sp.edit().putString("city_code", code).apply();
    }
}
