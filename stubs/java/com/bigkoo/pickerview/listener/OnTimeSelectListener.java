package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (not served): the date confirmed in the
 * picker and the view it was shown for.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
