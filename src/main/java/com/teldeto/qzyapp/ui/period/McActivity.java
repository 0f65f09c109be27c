/*
 * Plain screen with a status-bar spacer and a back button that closes it.
 */
package com.teldeto.qzyapp.ui.period;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;

public class McActivity extends BaseActivity {
    private RelativeLayout rela_back;
    private View view_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast needs view_bar's parent to be a LinearLayout. The spacer's height becomes the
        // status bar height, so the content sits below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
