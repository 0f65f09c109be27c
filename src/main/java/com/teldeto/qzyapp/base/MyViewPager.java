/*
 * Adds nothing to ViewPager; its two constructors only pass through, the second letting it be
 * inflated from an XML layout.
 */
package com.teldeto.qzyapp.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the mall's category pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
