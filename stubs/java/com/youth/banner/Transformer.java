package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

/**
 * Stand-in for Banner 1.x's Transformer: the page animations that the app names.
 */
public class Transformer {
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
