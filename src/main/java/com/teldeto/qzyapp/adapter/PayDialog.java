/*
 * A Dialog that shows the paydialog layout and exposes public view fields. Callers use them to
 * fill in amounts, a balance and a coupon name, and to give recycler_quan an adapter. The fields
 * stay null until onCreate runs, which happens on the first show() or create(), so callers must
 * set them after that. The close button dismisses the dialog; txt_ok_pay gets no listener here and
 * is left to the caller.
 */
package com.teldeto.qzyapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.util.DrawLineTextView;

public class PayDialog extends Dialog {
    public TextView txt_jine, txt_jine2, txt_yue, txt_ok_pay, txt_quan_name, txt_close;
    public DrawLineTextView txt_jine3;
    public RecyclerView recycler_quan;
    private Context mcontext;

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paydialog);

        txt_jine = findViewById(R.id.txt_jine);
        txt_jine2 = findViewById(R.id.txt_jine2);
        txt_jine3 = findViewById(R.id.txt_jine3);
        txt_yue = findViewById(R.id.txt_yue);
        recycler_quan = findViewById(R.id.recycler_quan);
        // recycler_quan gets a vertical LinearLayoutManager here, so a caller only has to set its
        // adapter.
        recycler_quan.setLayoutManager(new LinearLayoutManager(mcontext));
        txt_close = findViewById(R.id.txt_close);
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        txt_ok_pay = findViewById(R.id.txt_ok_pay);
        txt_quan_name = findViewById(R.id.txt_quan_name);

    }
}
