package com.teldeto.qzyapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One-button message dialog on the tishidialog layout: callers set txt_msg after show(), and OK
 * closes it.
 */
public class MsgDialog extends TsDialog {

    public MsgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt_cancler.setVisibility(View.GONE);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
