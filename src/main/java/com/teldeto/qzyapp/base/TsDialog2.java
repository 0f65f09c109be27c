package com.teldeto.qzyapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * TsDialog with its OK button only; the caller sets txt_msg and txt_ok after show().
 */
public class TsDialog2 extends TsDialog {

    public TsDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_cancler.setVisibility(View.GONE);
    }
}
