/*
 * Shows the cart layout and sets its top spacer to the status bar height; no cart data is loaded
 * or handled here.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;

/*
* 购物车
*
*
*
*
*
* */
public class GoodscarActivity  extends BaseActivity {

    private View view_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodscar_activity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);//沉浸式设置
    }
}
