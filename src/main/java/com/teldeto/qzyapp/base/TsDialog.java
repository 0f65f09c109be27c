/*
 * A prompt dialog built from the tishidialog layout that exposes its message, cancel and OK text
 * views for callers to fill and wire up.
 */
package com.teldeto.qzyapp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.teldeto.qzyapp.R;

public class TsDialog extends Dialog {


    /**
     * These fields stay null until onCreate runs when the dialog is first created or shown.
     */
    public TextView txt_msg;
    public TextView txt_cancler;
    public TextView txt_ok;
    public TsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tishidialog);
        txt_msg=findViewById(R.id.txt_msg);
        txt_cancler=findViewById(R.id.txt_cancler);
        txt_ok=findViewById(R.id.txt_ok);
    }
}
