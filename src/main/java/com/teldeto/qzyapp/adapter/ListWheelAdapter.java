/*
 * Serves a wheel picker from a list of strings by forwarding count, item and index lookups to that
 * list.
 */
package com.teldeto.qzyapp.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list of strings.
 */
public class ListWheelAdapter implements WheelAdapter<String> {
    private ArrayList<String> arrayList;

    /**
     * The list is kept by reference, so later edits to it reach the wheel.
     */
    public ListWheelAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemsCount() {
        return arrayList.size();
    }

    @Override
    public String getItem(int index) {
        return arrayList.get(index);
    }

    @Override
    public int indexOf(String o) {
        return arrayList.indexOf(o);
    }
}
