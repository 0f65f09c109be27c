/*
 * Shows the screen for a failed dispense: a refund-state banner chosen from the caller's flag, the
 * amounts for the goods, and a button that reports the problem to customer service. onCreate reads
 * "goodsBean", "orderNo" and "isRefundSuccess" and posts message 2 to handler after 300 ms. That
 * message swaps the in-progress layout for the result layout and fills the amounts, first from the
 * goods and then from the server's order record. Message 3, sent from txt_tg, posts the order
 * number to the remark endpoint and closes both the payment page and this screen. Whether the
 * regular or the VIP price is shown depends on MyApp.userBean having a telephone number.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.MyApp;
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
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ShipmentErroActivity extends BaseActivity {

    //出货中
    private RelativeLayout rela_chuhuozhong = null;
    //出货异常
    private LinearLayout line_chuhuochenggong = null, line_zcgm, line_wtk;
    //商品信息
    private GoodsBean goodsBean = null;
    private TextView txt_yhje = null, txt_tg;
    private TextView txt_retern = null;//退款
    //返回
    private RelativeLayout rela_back = null;

    private String orderNo = "";
    //出货异常类型
    private boolean isRefundSuccess = false;
    //订单金额
    private TextView txt_ddje = null;
    //实付金额
    private TextView txt_sfje = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipmenterroactivity);
        rela_chuhuozhong = findViewById(R.id.rela_chuhuozhong);
        line_chuhuochenggong = findViewById(R.id.line_chuhuochenggong);
        line_zcgm = findViewById(R.id.line_zcgm);
        line_wtk = findViewById(R.id.line_wtk);
        txt_yhje = findViewById(R.id.txt_yhje);

        txt_tg = findViewById(R.id.txt_tg);
        txt_tg.setOnClickListener(listener);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_sfje = findViewById(R.id.txt_sfje);
        txt_ddje = findViewById(R.id.txt_ddje);
        txt_retern = findViewById(R.id.txt_retern);
        txt_retern.setOnClickListener(listener);

        goodsBean = (GoodsBean) getIntent().getSerializableExtra("goodsBean");

        orderNo = getIntent().getStringExtra("orderNo");
        // When the extra is missing the flag defaults to false, so the not-refunded view line_wtk
        // is shown.
        isRefundSuccess = getIntent().getBooleanExtra("isRefundSuccess", false);
        // The delay keeps the in-progress layout visible for 300 ms before message 2 replaces it.
        // The refund banner below is set at once, since the message runs later on the main looper.
        handler.sendEmptyMessageDelayed(2,300);
        if (isRefundSuccess) {//退款成功
            line_zcgm.setVisibility(View.VISIBLE);
            line_wtk.setVisibility(View.GONE);
        } else {
            line_zcgm.setVisibility(View.GONE);
            line_wtk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * txt_tg does not send the report itself. It queues message 3, so the request, the toast and
     * the closing of screens all run together in handleMessage.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == txt_tg) {
                handler.sendEmptyMessage(3);
            } else if (view == rela_back) {
                ActivityUtils.finishActivity(SaoPayActivity.class);
                finish();
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {//出货异常
                try {
                    rela_chuhuozhong.setVisibility(View.GONE);
                    line_chuhuochenggong.setVisibility(View.VISIBLE);
                    // A missing user or an empty phone number counts as a non-member, and the
                    // regular goods price is shown; otherwise the VIP price is shown. For example,
                    // a userBean with an empty telephone still gets getGoodsPrice().
                    if (MyApp.userBean == null || TextUtils.isEmpty(MyApp.userBean.getTelPhone())) {
                        txt_ddje.setText("订单金额￥" + goodsBean.getGoodsPrice());
                        txt_sfje.setText(goodsBean.getGoodsPrice());
                    } else {
                        txt_ddje.setText("订单金额￥" + goodsBean.getVipPrice());
                        txt_sfje.setText(goodsBean.getVipPrice());
                    }
                } catch (Exception e) {

                }
                // Without an order number no request is made, and the local price stays as the
                // paid amount with no discount written.
                if (!TextUtils.isEmpty(orderNo)) {
                    RequstOkHttp.getInstance().Get(ServerApi.oder_data + orderNo, new okhttp3.Callback() {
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
                                // A reply without "data" throws here and is logged by the outer
                                // catch, leaving the local amounts on screen.
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The order amount comes from the local goods price,
                                            // using the same member test as above, and not from
                                            // any server total.
                                            if (MyApp.userBean == null || TextUtils.isEmpty(MyApp.userBean.getTelPhone())) {
                                                txt_ddje.setText("订单金额￥" + goodsBean.getGoodsPrice());
                                            } else {
                                                txt_ddje.setText("订单金额￥" + goodsBean.getVipPrice());
                                            }

                                            txt_sfje.setText(json_data.getString("payTotal"));
                                            DecimalFormat mdf = new DecimalFormat("0.##");
                                            // The discount is that same local price minus the
                                            // server's payTotal. For example, price "20" and
                                            // payTotal "18.5" give 1.5, shown as "1.5 元", while
                                            // equal values give "0 元". A null goodsBean or a
                                            // non-numeric value throws and is logged, after
                                            // payTotal has already been set.
                                            if (MyApp.userBean == null || TextUtils.isEmpty(MyApp.userBean.getTelPhone())) {
                                                double yhje = Double.parseDouble(goodsBean.getGoodsPrice()) -
                                                        Double.parseDouble(json_data.getString("payTotal"));
                                                txt_yhje.setText(mdf.format(yhje) + " 元");
                                            } else {
                                                double yhje = Double.parseDouble(goodsBean.getVipPrice()) -
                                                        Double.parseDouble(json_data.getString("payTotal"));
                                                txt_yhje.setText(mdf.format(yhje) + " 元");
                                            }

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
            } else if (msg.what == 3) {
                // The toast is shown before the request is sent and regardless of its outcome:
                // onFailure is empty and onResponse only logs the reply.
                ToastUtils.showLong("通知成功，客服将尽快处理。");
                if (!TextUtils.isEmpty(orderNo)) {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("orderNo", orderNo);
                    try {
                        // This try block catches only exceptions thrown while issuing the request.
                        // The server's reply is handled in the callback.
                        RequstOkHttp.getInstance().PostForm(builder, ServerApi.updateOrderRemarkByOrderNo, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String str = response.body().string();
                                LogUtils.e("=======通知客服======" + str);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both screens close right after the request is issued, without waiting for a
                // reply, and this also happens when orderNo is empty. Closing SaoPayActivity keeps
                // back navigation from returning to the payment page.
                ActivityUtils.finishActivity(SaoPayActivity.class);
                finish();
            }
        }
    };

}
