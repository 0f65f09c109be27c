/*
 * Dialog that shows the daohang_dialog layout in the given theme and exposes its three text views
 * as public fields. The fields stay null until onCreate runs on the first show() or create(), so
 * text and listeners can only be set after that.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.teldeto.qzyapp.R;

public class DaoHangDialog extends Dialog {

    public TextView txt_daohang1, txt_daohang2, txt_daohang3;

    public DaoHangDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daohang_dialog);
        txt_daohang1 = findViewById(R.id.txt_daohang1);
        txt_daohang2 = findViewById(R.id.txt_daohang2);
        txt_daohang3 = findViewById(R.id.txt_daohang3);
    }
}
