/*
 * Confirmation screen after a successful recharge: it shows the amount RechargeActivity passes as
 * the "str_q" extra and closes when the back row or the return text is tapped.
 */
package com.teldeto.qzyapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;

public class RechargeOkActivity extends BaseActivity {

    private RelativeLayout rela_back;
    private TextView txt_fanhui, txt_jine;
    private String str_q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechargeokactivity);

        txt_jine = this.findViewById(R.id.txt_jine);
        // A missing or empty extra leaves txt_jine with its layout text.
        str_q = this.getIntent().getStringExtra("str_q");
        if (!TextUtils.isEmpty(str_q)) {
            txt_jine.setText(str_q);
        }

        rela_back = this.findViewById(R.id.rela_back);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RechargeActivity has already finished itself, so closing here returns to the
                // screen before it.
                finish();
            }
        });

        txt_fanhui = this.findViewById(R.id.txt_fanhui);
        txt_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
