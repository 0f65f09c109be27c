package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener: the date as the wheels move.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
