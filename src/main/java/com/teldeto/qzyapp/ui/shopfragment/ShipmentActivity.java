/*
 * Shows the result screen after an item is dispensed, first from the goods passed in by the caller
 * and then from the server's order record. onCreate reads the "goodsBean" and "orderNo" extras and
 * queues messages to handler. Handling what == 2 swaps the in-progress layout for the success
 * layout and fills the amounts from the goods' VIP price. When an order number exists, it then
 * fetches the order and overwrites the paid, order and discount amounts on the main thread. The
 * back button and the hardware back key both close open SaoPayActivity screens along with this
 * one.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.GoodsBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.wode.SaoPayActivity;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ShipmentActivity extends BaseActivity {

    private String str_orderNo = "";
    /**
     * 状态栏占位
     **/
    private View view_bar = null;
    //出货中
    private RelativeLayout rela_chuhuozhong = null;
    //出货成功
    private LinearLayout line_chuhuochenggong = null;
    //实付金额
    private TextView txt_sfje = null;
    //订单金额
    private TextView txt_ddje = null;
    //商品信息
    private GoodsBean goodsBean = null;

    //返回
    private RelativeLayout rela_back = null;
    private TextView txt_yhje = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipmentactivity);

        view_bar = findViewById(R.id.view_bar);
        // The placeholder is sized to the status bar height so the content starts below the bar.
        // The cast requires view_bar's parent to be a LinearLayout; otherwise it throws a
        // ClassCastException and onCreate stops.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        para.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(para);
        rela_chuhuozhong = findViewById(R.id.rela_chuhuozhong);
        line_chuhuochenggong = findViewById(R.id.line_chuhuochenggong);
        // Either extra may be absent, leaving goodsBean or str_orderNo null. The handler copes
        // with both, through its try block and the TextUtils.isEmpty check.
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("goodsBean");
        str_orderNo = getIntent().getStringExtra("orderNo");
        txt_sfje = findViewById(R.id.txt_sfje);
        txt_ddje = findViewById(R.id.txt_ddje);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_yhje = findViewById(R.id.txt_yhje);
        // These messages run on the main looper after onCreate returns, so every view above is
        // already bound. handleMessage acts only on what == 2.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(4);

    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                // Closing SaoPayActivity as well keeps the back stack from returning the user to
                // the payment page.
                ActivityUtils.finishActivity(SaoPayActivity.class);
                finish();
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {//出货成功
                try {
                    // Any exception here, such as a null goodsBean when the extra was missing, is
                    // swallowed. The layouts may already be switched while the amount fields keep
                    // their layout text.
                    rela_chuhuozhong.setVisibility(View.GONE);
                    line_chuhuochenggong.setVisibility(View.VISIBLE);
                    txt_ddje.setText("订单金额￥" + goodsBean.getVipPrice());
                    txt_sfje.setText(goodsBean.getVipPrice());
                } catch (Exception e) {

                }
                // Without an order number no request is made, and the goods' VIP price stays as
                // both the paid and the order amount.
                if (!TextUtils.isEmpty(str_orderNo)) {
                    RequstOkHttp.getInstance().Get(ServerApi.oder_data + str_orderNo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read once into str, because an OkHttp response body can
                            // be consumed only once.
                            String str = response.body().string();
                            LogUtils.e("=========获取订单信息============" + str);
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // If the reply has no "data" object, getJSONObject throws and the
                                // outer catch logs it, so the locally filled amounts stay on
                                // screen.
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                // View updates are posted to the main thread because Android views
                                // may only be changed there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            txt_sfje.setText(json_data.getString("payTotal"));
                                            txt_ddje.setText("订单金额￥" + json_data.getString("orderTotal"));
                                            // Discount is the order's total minus payTotal. For example,
                                            // 12.50 − 10 formats as "2.5 元" and 3 − 3 as "0 元". A
                                            // non-numeric value throws and is caught, leaving the
                                            // discount text unchanged while payTotal stays shown.
                                            double yhje = Double.parseDouble(json_data.getString("orderTotal")) -
                                                    Double.parseDouble(json_data.getString("payTotal"));
                                            DecimalFormat mdf = new DecimalFormat("0.##");
                                            txt_yhje.setText(mdf.format(yhje) + " 元");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ActivityUtils.finishActivity(SaoPayActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
