/*
 * Lets the user pick a recharge amount from a server-supplied grid and pay for it with Alipay or
 * WeChat Pay. The handler does all the work: message 4 loads the options over HTTP, messages 1 and
 * 3 create an order on the server for the chosen amount and hand it to the Alipay or WeChat SDK,
 * and message 2 reads a payment result. The click listener sets pay_type and str_q, and the
 * handler reads both, so a selection has to come before either payment message. WeChat results
 * come in through EventBus and go back into message 2. On success the amount is passed to
 * RechargeOkActivity and this screen closes.
 */
package com.teldeto.qzyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.RechargeAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.bean.RechargeBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

//充值
public class RechargeActivity extends BaseActivity {

    /**
     * Spacer view whose height onCreate sets to the status bar height.
     */
    private View view_bar;

    private RelativeLayout rela_back;

    private RecyclerView recycler_view;

    private RechargeAdapter rechargeAdapter;

    /**
     * Recharge options shared by the OkHttp callback that fills it, the adapter and the click
     * handlers. The first item is selected on load and a tap reselects, so normally exactly one
     * item is selected.
     */
    private ArrayList<RechargeBean> arrayList = new ArrayList<>();

    /**
     * Created only after a successful WeChat order response, then read by the worker thread that
     * sends the PayReq.
     */
    IWXAPI api = null;

    private ImageView img_sel_wx, img_zfb_pay;

    private TextView txt_recharge;

    private RelativeLayout rela_zhifub, rela_yinlian, rela_wx_pay;

    /**
     * Value 1 routes a recharge tap to message 1 and value 2 to message 3; any other value sends
     * nothing.
     */
    private int pay_type = 2; // 1支付宝  2微信

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_recharge) {
                // Takes the amount of the last selected option. str_q is not cleared first, so
                // with nothing selected it keeps any earlier value.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).isSelect()) {
                        str_q = arrayList.get(i).getRechargeAmount();
                    }
                }
                // With no options loaded, for example after a failed first fetch, the tap also
                // retries loading them through message 4.
                if (TextUtils.isEmpty(str_q)) {
                    ToastUtils.showLong("请选择充值金额");
                    if (arrayList.size() <= 0) {
                        handler.sendEmptyMessage(4);
                    }

                } else {
                    // Both payment paths read str_q from the handler, so it must be set before
                    // the message is sent.
                    if (pay_type == 1) { //支付宝
                        handler.sendEmptyMessage(1);
                    } else if (pay_type == 2) { //微信
                        handler.sendEmptyMessage(3);
                    }
                }
            } else if (v == rela_wx_pay) { //微信
                // xuanzhong_a marks the chosen method and xuanzhong_b the other one.
                pay_type = 2;
                img_zfb_pay.setBackgroundResource(R.mipmap.xuanzhong_b);
                img_sel_wx.setBackgroundResource(R.mipmap.xuanzhong_a);
            } else if (v == rela_zhifub) { //支付宝
                pay_type = 1;
                img_zfb_pay.setBackgroundResource(R.mipmap.xuanzhong_a);
                img_sel_wx.setBackgroundResource(R.mipmap.xuanzhong_b);
            } else if (v == rela_yinlian) { //银联
                // The UnionPay row only shows a toast and leaves pay_type unchanged.
                ToastUtils.showLong("暂不可用");
            }
        }
    };

    /**
     * Selected amount as a string, read by handler cases 1 and 3 for the order and by case 2 to
     * pass on to RechargeOkActivity.
     */
    private String str_q = "";

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, which
     * is the main thread. OkHttp callbacks and payment threads run elsewhere and come back through
     * this handler or runOnUiThread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //支付宝
                    RechargeActivity.this.ShowPregressDialog(RechargeActivity.this, false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Body sent to the order endpoint holds the member id and the amount
                        // string. Any exception while building or sending it is caught below,
                        // which also dismisses the dialog.
                        jsonObject.put("mbrId", MyApp.userBean.getId());
                        jsonObject.put("rechargeAmount", str_q);
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.alipay, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure only dismisses the dialog; the user gets no
                                // message.
                                RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);

                                String strr = response.body().string();
                                LogUtils.e("=======支付宝充值========" + strr);

                                try {
                                    JSONObject jsonObject = new JSONObject(strr);
                                    int status = jsonObject.getInt("status");
                                    // Only status 200 goes on to payment; any other status ends
                                    // quietly once the dialog is gone.
                                    if (status == 200) {

                                        final String orderInfo = jsonObject.getString("data");   // 订单信息
                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                // payV2 blocks until the user finishes in the Alipay
                                                // SDK, which is why it runs on its own thread.
                                                PayTask alipay = new PayTask(RechargeActivity.this);
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                // The result map goes back to the main thread as
                                                // message 2.
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = result;
                                                handler.sendMessage(msg);
                                            }
                                        };

                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);
                    }


                    break;
                case 2: //支付宝支付结果
                    LogUtils.e("==========支付宝  支付结果=====" + msg.obj);
                    // The check is a substring search on toString, so it works for the Alipay
                    // result map and for the plain string from onReceiveMsg. For example, event
                    // 10021 gives "Success", indexOf returns 0 and the success screen opens; 10022
                    // gives "", indexOf returns -1 and the failure toast shows.
                    if (msg.obj.toString().indexOf("Success") != -1) {
                        // Extra key "str_q" matches the key RechargeOkActivity reads.
                        startActivity(new Intent(RechargeActivity.this, RechargeOkActivity.class).putExtra("str_q", str_q));
                        finish();
                    } else {
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                case 3://微信
                    // Same request body as the Alipay case, sent to the WeChat endpoint.
                    RechargeActivity.this.ShowPregressDialog(RechargeActivity.this, false);
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("mbrId", MyApp.userBean.getId());
                        jsonObject2.put("rechargeAmount", str_q);
                        RequstOkHttp.getInstance().Post(jsonObject2, ServerApi.wxpay, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);

                                String strr = response.body().string();
                                LogUtils.e("=======微信充值========" + strr);

                                try {
                                    JSONObject jsonObject1 = new JSONObject(strr);

                                    if (jsonObject1.getInt("status") == 200) {
                                        // data must hold partnerId, prepayId, nonceStr, timeStamp
                                        // and sign, all copied into the PayReq below.
                                        final JSONObject json_data = jsonObject1.getJSONObject("data");

                                        api = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WX_APP_ID");
                                        Runnable wxpayr = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    PayReq request = new PayReq();
                                                    request.appId = "YOUR_WX_APP_ID";
                                                    request.partnerId = json_data.getString("partnerId");
                                                    request.prepayId = json_data.getString("prepayId");
                                                    // The WeChat SDK expects the fixed value
                                                    // "Sign=WXPay" for app payments.
                                                    request.packageValue = "Sign=WXPay";
                                                    request.nonceStr = json_data.getString("nonceStr");
                                                    request.timeStamp = json_data.getString("timeStamp");
                                                    request.sign = json_data.getString("sign");
                                                    // The result does not come back here; it arrives
                                                    // later as an EventBus event handled by
                                                    // onReceiveMsg.
                                                    api.sendReq(request);
                                                } catch (Exception e) {

                                                }
                                            }
                                        };
                                        Thread wx = new Thread(wxpayr);
                                        wx.start();
                                    } else {
                                        ToastUtils.showLong("创建订单失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        RechargeActivity.this.DismissPregressDialog(RechargeActivity.this);
                    }

                    break;
                case 4: //获取充值选项
                    // A failed fetch is ignored, so the list stays as it was; a recharge tap with
                    // an empty list fetches again.
                    RequstOkHttp.getInstance().Get(ServerApi.recharge, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String strr = response.body().string();
                            LogUtils.e("========充值选项======" + strr);

                            try {
                                JSONObject jsonObject = new JSONObject(strr);
                                String code = jsonObject.getString("code");
                                // This endpoint signals success with code "0", compared as a
                                // string, unlike the status 200 of the payment endpoints.
                                if (code.equals("0")) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    // An empty or missing array leaves the current list and
                                    // adapter untouched.
                                    if (data != null && data.length() > 0) {
                                        // The list is cleared and refilled on the OkHttp thread;
                                        // the adapter refresh is posted to the UI thread
                                        // afterwards.
                                        arrayList.clear();
                                        for (int i = 0; i < data.length(); i++) {
                                            RechargeBean bean = JSON.parseObject(data.getString(i), RechargeBean.class);
                                            // Preselecting index 0 gives a default amount. With
                                            // three options, a recharge tap without any grid tap
                                            // pays option 0's amount.
                                            if (i == 0 && bean != null) {
                                                bean.setSelect(true);
                                            }
                                            arrayList.add(bean);
                                        }

                                        RechargeActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rechargeAdapter.UpData(arrayList);
                                            }
                                        });
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechargeactivity);

        view_bar = this.findViewById(R.id.view_bar);
        // The cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams laparams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        laparams.height = BarUtils.getStatusBarHeight(RechargeActivity.this);
        view_bar.setLayoutParams(laparams);

        rela_back = this.findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        img_sel_wx = this.findViewById(R.id.img_sel_wx);
        img_zfb_pay = this.findViewById(R.id.img_zfb_pay);
        txt_recharge = this.findViewById(R.id.txt_recharge);
        txt_recharge.setOnClickListener(listener);
        rela_zhifub = this.findViewById(R.id.rela_zhifub);
        rela_zhifub.setOnClickListener(listener);
        rela_yinlian = this.findViewById(R.id.rela_yinlian);
        rela_yinlian.setOnClickListener(listener);
        rela_wx_pay = this.findViewById(R.id.rela_wx_pay);
        rela_wx_pay.setOnClickListener(listener);

        recycler_view = this.findViewById(R.id.recycler_view);
        //设置item为三列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(gridLayoutManager);
        // i is the tapped position and data is unused. Every flag is cleared before i is set, so
        // one option stays selected.
        rechargeAdapter = new RechargeAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int i, String data) {
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    arrayList.get(i2).setSelect(false);
                }
                arrayList.get(i).setSelect(true);
                rechargeAdapter.UpData(arrayList);
            }
        });
        recycler_view.setAdapter(rechargeAdapter);

        // Loads the options on start; until it succeeds the grid is empty.
        handler.sendEmptyMessage(4);
    }

    /**
     * WeChat Pay's result, from WXPayEntryActivity: 10021 paid, 10022 not; handled as an Alipay
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        // Other event types are ignored.
        if (event.getType() == 10021 || event.getType() == 10022) {
            // Sends the WeChat result through message 2, the same path as an Alipay result.
            handler.obtainMessage(2, event.getType() == 10021 ? "Success" : "").sendToTarget();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the check stops a second
        // registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
