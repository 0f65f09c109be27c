/*
 * A dialog that shows the loadingdialog layout, with a constructor flag that decides whether
 * touching outside cancels it.
 */
package com.teldeto.qzyapp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.teldeto.qzyapp.R;

public class LoadingDialog extends Dialog {
    private   Context mcontext;
    /**
     * Defaults to false, so the two-argument constructor gives a dialog that ignores outside
     * touches; onCreate applies the value.
     */
    private boolean mcanceledOnTouchOutside=false;
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mcontext=context;

    }
    public LoadingDialog(Context context, int themeResId,boolean canceledOnTouchOutside) {
        super(context, themeResId);
        this.mcontext=context;
        this.mcanceledOnTouchOutside=canceledOnTouchOutside;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingdialog);
        setCanceledOnTouchOutside(mcanceledOnTouchOutside);
    }
}
