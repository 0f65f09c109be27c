/*
 * Result page that PayTypeActivity opens after the purchase request returns code "0". It offers a
 * back button and a button that opens the order list, and the status-bar spacer is sized as on the
 * other pages.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;

/*
* 支付页
*
*
*
* */
public class PayStateActivity extends BaseActivity{
    private RelativeLayout rela_back;
    private TextView txt_seacher;
    private View view_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paystateactivity);
        view_bar = findViewById(R.id.view_bar);
        // Here the spacer's parent is a LinearLayout, so the cast differs from the detail and cart
        // pages.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);//沉浸式设置

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        txt_seacher = findViewById(R.id.txt_seacher);
        txt_seacher.setOnClickListener(listener);

    }
    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == rela_back){
                finish();
            }else if(view == txt_seacher){
                //查询订单
                startActivity(new Intent(PayStateActivity.this, OrderMainActivity.class));
                // Finishing after the start drops this page from the back stack, so leaving the
                // order list does not return here.
                finish();
            }
        }
    };
}
