package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * Stand-in for the app's CityPicker OnPickListener: the picked row, or a request to locate again.
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
