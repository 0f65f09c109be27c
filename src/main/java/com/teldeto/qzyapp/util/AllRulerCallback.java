package com.teldeto.qzyapp.util;

/**
 * Told the value that the RulerView was moved to, and its index from the ruler's minimum.
 */
public interface AllRulerCallback {
    void onRulerSelected(int index, int number);
}
