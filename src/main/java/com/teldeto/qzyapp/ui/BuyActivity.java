/*
 * Shows the goods of one device in a two-column grid and takes the user from a tapped good through
 * coupon choice, order creation and shipment result. Every step runs through one Handler whose
 * message codes chain into each other: 1 loads goods, 6 loads coupons and opens a PayDialog, and 2
 * creates the order. After 2, either 3 (sent 15 seconds later) or an EventBus message sends 4 or
 * 5, and 7 reloads the user. The selected good (goodb), the coupon list (quanBeans), the chosen
 * coupon (quanBean_sel) and the order number (str_orderNo) are shared by these steps and by the
 * dialog callbacks. Leaving through the back button or back key first sends exit_dev for
 * MyApp.STR_onlyNo and clears it.
 */
package com.teldeto.qzyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.BuyAdapter;
import com.teldeto.qzyapp.adapter.PayDialog;
import com.teldeto.qzyapp.adapter.QuanAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.MsgDialog;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.bean.GoodsBean;
import com.teldeto.qzyapp.bean.QuanBean;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for ShowPregressDialog and DismissPregressDialog, which bracket the
 * coupon, order and shipment requests below.
 */
public class BuyActivity extends BaseActivity {
    private RelativeLayout rela_back;
    private View view_bar;
    private RecyclerView recycler_view;
    /**
     * Replaced in onCreate by the "onlyNo" intent extra and appended as-is to the goodlist URL in
     * message 1.
     */
    private String str_onlyNo = "";
    /**
     * Read from the "phoneId" extra; the order request in message 2 builds its phoneId from
     * MyApp.userBean instead.
     */
    private String str_phone_id = "";
    private BuyAdapter buyAdapter;
    /**
     * The good last tapped; set before message 6 and read by messages 2, 4 and 6 and by the coupon
     * dialog, so it must not be cleared while an order is in flight.
     */
    private GoodsBean goodb = null;
    /**
     * Goods currently shown; grid click positions index into it, and message 1 clears and refills
     * it in the response callback before handing it to the adapter.
     */
    private ArrayList<GoodsBean> arrayList = new ArrayList<>();
    private SmartRefreshLayout smartrefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyactivity);
        str_onlyNo = getIntent().getStringExtra("onlyNo");
        str_phone_id = getIntent().getStringExtra("phoneId");
        view_bar = findViewById(R.id.view_bar);
        // The cast assumes view_bar sits in a LinearLayout; the view is sized to the status bar
        // height so the layout below starts under the status bar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        linearParams.height = BarUtils.getStatusBarHeight(BuyActivity.this);
        view_bar.setLayoutParams(linearParams);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        recycler_view = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(gridLayoutManager);
        // The click position indexes arrayList; if that throws (for example after the list
        // changed), a toast is shown and message 1 reloads the goods.
        buyAdapter = new BuyAdapter(BuyActivity.this, new OnClickItem() {
            @Override
            public void onClick(int position, String status) {
                try {
                    goodb = arrayList.get(position);
                    // Message 6 reads goodb, so the assignment above must come first.
                    handler.sendEmptyMessage(6);
                } catch (Exception e) {
                    ToastUtils.showLong("出现异常,请稍后尝试.");
                    handler.sendEmptyMessage(1);
                }
            }
        });
        recycler_view.setAdapter(buyAdapter);

        smartrefresh = findViewById(R.id.smartrefresh);
        // The whole goods list arrives in one response, so only pull-to-refresh is used.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                handler.sendEmptyMessage(1);
            }
        });
        // autoRefresh fires onRefresh, so the first load goes through message 1 exactly like a
        // manual pull.
        smartrefresh.autoRefresh();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                // The exit_dev call is only made when a device number is held in MyApp.STR_onlyNo;
                // its response is ignored in both callbacks.
                if (!TextUtils.isEmpty(MyApp.STR_onlyNo)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            RequstOkHttp.getInstance().Post(jsonObject, ServerApi.exit_dev + MyApp.STR_onlyNo, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {

                                }
                            });
                            // Cleared right after the request is queued, not when it answers, so a
                            // second back press sends nothing; the posted runnable runs after
                            // finish() below has already returned.
                            MyApp.STR_onlyNo = "";
                        }
                    });
                }
                finish();
            }
        }
    };

    /**
     * Created during construction on the main thread, so handleMessage and posted runnables run
     * there; the network callbacks below use runOnUiThread or this handler before touching dialogs
     * or the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://  获取商品
                    RequstOkHttp.getInstance().Get(ServerApi.goodlist + str_onlyNo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Called on both outcomes so the refresh indicator always stops, even
                            // when the request fails.
                            smartrefresh.finishRefresh();
                            ToastUtils.showLong("请求失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            // The body can be read once, so it is kept in str_result for logging
                            // and parsing.
                            String str_result = response.body().string();
                            LogUtils.e("=======商品列表======" + str_result);
                            try {
                                JSONObject jsonObject = new JSONObject(str_result);
                                int status = jsonObject.getInt("status");
                                // Only status 200 replaces the list; any other status or a parse
                                // error leaves the previous goods on screen.
                                if (status == 200) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null) {
                                        // Cleared before refilling so repeated refreshes do not
                                        // append duplicates.
                                        arrayList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            GoodsBean goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                                            arrayList.add(goodsBean);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The adapter receives the same list instance the
                                                // click handler indexes into.
                                                buyAdapter.UpData(arrayList);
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
                case 2:
                    try {
                        // The progress dialog stays up through the 15-second wait after a
                        // successful order and is dismissed by a failure path here or by message
                        // 3's callback.
                        ShowPregressDialog(BuyActivity.this, false);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("deviceId", goodb.getDeviceId());
                        // phoneId is "phone_" joined with the user id, e.g. id 12 gives
                        // "phone_12".
                        jsonObject.put("phoneId", "phone_" + MyApp.userBean.getId());
                        jsonObject.put("goodsId", goodb.getGoodsId());
                        jsonObject.put("pathNo", goodb.getPathNo());
                        jsonObject.put("goodsPrice", goodb.getGoodsPrice());
                        // Default payable amount, sent as a negative string: price "5" gives "-5";
                        // the coupon branches below overwrite it.
                        jsonObject.put("payTotal", "-" + goodb.getGoodsPrice());
                        jsonObject.put("payType", "3");
                        if (quanBean_sel != null) {
                            // The coupon rule here must match the one used for the dialog labels
                            // in message 6, or the user sees a different amount from the one sent.
                            if (quanBean_sel.getType().equals("0")) {//    不使用
                                jsonObject.put("payTotal", "-" + goodb.getGoodsPrice());
                            } else if (quanBean_sel.getType().equals("1")) {
                                // Type 1 makes the order free: payTotal is "0" without a minus
                                // sign, and the coupon id is sent.
                                jsonObject.put("payTotal", "0");
                                jsonObject.put("couponUseId", quanBean_sel.getId());
                            } else if (quanBean_sel.getType().equals("2")) {//打折卷
                                DecimalFormat df = new DecimalFormat("0.##");
                                // The discount is in tenths: price 5 with discount 8 gives 5*8/10
                                // = 4, formatted "0.##" as "4", so payTotal is "-4"; 3.456 would
                                // format as "3.46".
                                double price = (Double.parseDouble(goodb.getGoodsPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10);
                                jsonObject.put("payTotal", "-" + df.format(price));
                                jsonObject.put("couponUseId", quanBean_sel.getId());
                            } else if (quanBean_sel.getType().equals("3")) {//   直减卷
                                // Reduction coupon: price 5 minus 6 gives -1, which is not above
                                // 0, so payTotal is "0"; price 5 minus 2 gives 3 and payTotal
                                // "-3".
                                if (Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0) {
                                    jsonObject.put("payTotal", "0");
                                } else {
                                    double price = Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount());
                                    jsonObject.put("payTotal", "-" + new DecimalFormat("0.##").format(price));
                                }
                                jsonObject.put("couponUseId", quanBean_sel.getId());
                            }
                        } else {
                            // With no selection, the full price is charged, the same as a type 0
                            // coupon.
                            jsonObject.put("payTotal", "-" + goodb.getGoodsPrice());
                        }
                        LogUtils.e("===========创建订单参数===" + jsonObject.toString());
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.createoder, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The progress dialog is dismissed first, then the error text is
                                // shown in a MsgDialog on the UI thread.
                                DismissPregressDialog(BuyActivity.this);
                                LogUtils.e("============创建订单====" + e.toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgDialog msgDialog = new MsgDialog(BuyActivity.this, R.style.dialog);
                                        msgDialog.show();
                                        msgDialog.txt_msg.setText("请求失败，请重试." + e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String str_result = response.body().string();
                                LogUtils.e("==========创建订单========" + str_result);
                                try {
                                    JSONObject jsonObject1 = new JSONObject(str_result);
                                    final int status = jsonObject1.getInt("status");
                                    if (status == 200) {
                                        JSONObject jsonData = jsonObject1.getJSONObject("data");
                                        // Kept for message 3's query and for the extra passed to
                                        // ShipmentActivity in message 4.
                                        str_orderNo = jsonData.getString("orderNo");
                                        // A single shipment query is scheduled 15 seconds later;
                                        // message 3 does not reschedule itself.
                                        handler.sendEmptyMessageDelayed(3, 15 * 1000);
                                    } else {
                                        DismissPregressDialog(BuyActivity.this);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgDialog msgDialog = new MsgDialog(BuyActivity.this, R.style.dialog);
                                                msgDialog.show();
                                                try {
                                                    // The error text is read from the "message" key
                                                    // here, while message 3 reads "msg".
                                                    msgDialog.txt_msg.setText(jsonObject1.getString("message"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A malformed reply also ends the wait: the dialog is
                                    // dismissed and the exception text is shown.
                                    DismissPregressDialog(BuyActivity.this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MsgDialog msgDialog = new MsgDialog(BuyActivity.this, R.style.dialog);
                                            msgDialog.show();
                                            msgDialog.txt_msg.setText("解析失败，请稍后重试。" + e.toString());
                                        }
                                    });

                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                    break;

                case 3://   查询出货结果
                    // The body is an empty JSON object; the order number travels as the orderNo
                    // query parameter.
                    RequstOkHttp.getInstance().Post(new JSONObject(), ServerApi.OrderNoShipment + "?orderNo=" + str_orderNo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On failure, only the dialog is dismissed; neither message 4 nor
                            // message 5 is sent.
                            DismissPregressDialog(BuyActivity.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String str_result = response.body().string();
                            LogUtils.e("=======查询出货结果======" + str_result);
                            try {
                                DismissPregressDialog(BuyActivity.this);
                                JSONObject jsonObject = new JSONObject(str_result);
                                String msg = jsonObject.getString("msg");
                                // Exact string match against the shipment-success text; any other
                                // msg, error texts included, leads to message 5.
                                if (msg.equals("出货成功")) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 4://    出货成功
                    // Both message 3 and the EventBus result can send 4. ShipmentActivity is
                    // opened only if it is not already in the stack and this screen is on top, so
                    // a second 4 does nothing.
                    if (!ActivityUtils.isActivityExistsInStack(ShipmentActivity.class) && ActivityUtils.getTopActivity() instanceof BuyActivity) {
                        Intent intent = new Intent(BuyActivity.this, ShipmentActivity.class);
                        // putExtra takes the GoodsBean through its Serializable or Parcelable
                        // overload.
                        intent.putExtra("goodsBean", goodb);
                        intent.putExtra("orderNo", str_orderNo);
                        startActivity(intent);
                    }
                    break;
                case 5://    出货失败
                    DismissPregressDialog(BuyActivity.this);
                    ToastUtils.showLong("出货失败,请重试");
                    break;
                case 6://   获取优惠卷列表
                    ShowPregressDialog(BuyActivity.this, false);
                    // Coupons and the selection are reset so a coupon from a previously tapped
                    // good cannot carry into this order.
                    quanBeans.clear();
                    quanBean_sel = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId", MyApp.userBean.getId());
                        jsonObject.put("goodsId", goodb.getGoodsId());
                        jsonObject.put("deviceId", goodb.getDeviceId());
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.quan, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(BuyActivity.this);
                                ToastUtils.showLong("获取优惠券失败" + e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(BuyActivity.this);
                                String str_result = response.body().string();
                                LogUtils.e("==========优惠券列表=====" + str_result);
                                try {
                                    JSONObject jsonObject2 = new JSONObject(str_result);
                                    final int status = jsonObject2.getInt("status");
                                    if (status == 200) {
                                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                                        if (jsonArray != null) {
                                            // Each array element is parsed with fastjson into a
                                            // QuanBean.
                                            for (int x = 0; x < jsonArray.length(); x++) {
                                                QuanBean quanBean = JSON.parseObject(jsonArray.getString(x), QuanBean.class);
                                                quanBeans.add(quanBean);
                                            }
                                        }
                                        // With coupons present, the type 0 entry is appended, so
                                        // the first real coupon is preselected. For example, [c1,
                                        // c2] becomes [c1, c2, none] and c1 is chosen. With none,
                                        // the type 0 entry becomes the only item.
                                        if (quanBeans.size() > 0) {
                                            QuanBean quanBean = new QuanBean();
                                            quanBean.setName("不使用");
                                            quanBean.setDescription("不使用");
                                            quanBean.setType("0");
                                            quanBeans.add(quanBean);
                                        } else {
                                            QuanBean quanBean = new QuanBean();
                                            quanBean.setName("不使用");
                                            quanBean.setDescription("不使用");
                                            quanBean.setType("0");
                                            quanBeans.add(0, quanBean);
                                        }
                                        // The first entry is the default choice; it is used both
                                        // for the initial labels and for message 2 if the user
                                        // pays without opening the list.
                                        quanBean_sel = quanBeans.get(0);
                                        // Posted to the handler so the dialog is built on the main
                                        // thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                final PayDialog payDialog = new PayDialog(BuyActivity.this, R.style.dialog);
                                                payDialog.show();
                                                QuanAdapter quanAdapter = new QuanAdapter(BuyActivity.this, new OnClickItem() {
                                                    @Override
                                                    public void onClick(int position, String status) {
                                                        // Picking from the list replaces quanBean_sel, and
                                                        // message 2 reads it when pay is tapped.
                                                        quanBean_sel = quanBeans.get(position);
                                                        // Same four coupon types as message 2: txt_jine2
                                                        // gets the payable amount, and txt_jine3 shows the
                                                        // full price only when a coupon applies.
                                                        if (quanBean_sel.getType().equals("0")) {//    不使用
                                                            payDialog.txt_jine2.setText(goodb.getGoodsPrice() + "元");
                                                            payDialog.txt_jine3.setVisibility(View.GONE);
                                                        } else if (quanBean_sel.getType().equals("1")) {
                                                            payDialog.txt_jine2.setText("0元");
                                                            payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                            payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                        } else if (quanBean_sel.getType().equals("2")) {//打折卷
                                                            DecimalFormat df = new DecimalFormat("0.##");
                                                            double price = (Double.parseDouble(goodb.getGoodsPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10);
                                                            payDialog.txt_jine2.setText(df.format(price) + "元");
                                                            payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                            payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                        } else if (quanBean_sel.getType().equals("3")) {//   直减卷
                                                            if (Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0) {
                                                                payDialog.txt_jine2.setText("0元");
                                                            } else {
                                                                double price = Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount());
                                                                payDialog.txt_jine2.setText(new DecimalFormat("0.##").format(price) + "元");
                                                            }
                                                            payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                            payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                        }
                                                        payDialog.txt_quan_name.setText(quanBean_sel.getName());
                                                        // The list is hidden again once a coupon is picked.
                                                        payDialog.recycler_quan.setVisibility(View.GONE);
                                                    }
                                                });
                                                payDialog.recycler_quan.setAdapter(quanAdapter);
                                                payDialog.txt_jine.setText(goodb.getGoodsPrice());
                                                // The balance comes from MyApp.userBean, which
                                                // message 7 refreshes after each shipment result.
                                                payDialog.txt_yue.setText(MyApp.userBean.getBalance() + "元");
                                                // Fills the labels for the preselected entry before
                                                // the user touches the list, using the same rule as
                                                // the adapter click.
                                                if (quanBean_sel.getType().equals("0")) {//    不使用
                                                    payDialog.txt_jine2.setText(goodb.getGoodsPrice() + "元");
                                                    payDialog.txt_jine3.setVisibility(View.GONE);
                                                } else if (quanBean_sel.getType().equals("1")) {
                                                    payDialog.txt_jine2.setText("0元");
                                                    payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                    payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                } else if (quanBean_sel.getType().equals("2")) {//打折卷
                                                    DecimalFormat df = new DecimalFormat("0.##");
                                                    double price = (Double.parseDouble(goodb.getGoodsPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10);
                                                    payDialog.txt_jine2.setText(df.format(price) + "元");
                                                    payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                    payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                } else if (quanBean_sel.getType().equals("3")) {//   直减卷
                                                    if (Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0) {
                                                        payDialog.txt_jine2.setText("0元");
                                                    } else {
                                                        double price = Double.parseDouble(goodb.getGoodsPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount());
                                                        payDialog.txt_jine2.setText(new DecimalFormat("0.##").format(price) + "元");
                                                    }
                                                    payDialog.txt_jine3.setVisibility(View.VISIBLE);
                                                    payDialog.txt_jine3.setText(goodb.getGoodsPrice() + "元");
                                                }
                                                payDialog.txt_quan_name.setText(quanBean_sel.getName());
                                                payDialog.recycler_quan.setVisibility(View.GONE);
                                                payDialog.txt_quan_name.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A size of 1 means the list holds only the type 0
                                                        // entry, so there is nothing to choose from.
                                                        if (quanBeans.size() == 1) {
                                                            ToastUtils.showLong("暂无优惠券可用");
                                                        } else {
                                                            // Tapping the coupon name toggles the coupon list
                                                            // between shown and hidden.
                                                            if (payDialog.recycler_quan.getVisibility() == View.VISIBLE) {
                                                                payDialog.recycler_quan.setVisibility(View.GONE);
                                                            } else {
                                                                payDialog.recycler_quan.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                });
                                                payDialog.txt_ok_pay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Message 2 is queued and handled after this click
                                                        // returns; it reads goodb and quanBean_sel as they
                                                        // are at that moment.
                                                        handler.sendEmptyMessage(2);
                                                        payDialog.dismiss();
                                                    }
                                                });
                                                // The adapter is filled last, after every label and
                                                // listener is set.
                                                quanAdapter.UpData(quanBeans);
                                            }
                                        });


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        DismissPregressDialog(BuyActivity.this);
                    }
                    break;
                case 7://    获取用户信息
                    // The response is ignored on failure; on status 200, MyApp.userBean is
                    // replaced, so later dialogs show the updated balance.
                    RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String str_result = response.body().string();
                            LogUtils.e("=========获取用户信息=====" + str_result);
                            try {
                                JSONObject jsonObject = new JSONObject(str_result);
                                int status = jsonObject.getInt("status");
                                if (status == 200) {
                                    MyApp.userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Coupons for the current good; after a status-200 reply in message 6, it always holds at
     * least the type 0 entry.
     */
    private ArrayList<QuanBean> quanBeans = new ArrayList<>();
    /**
     * Null until message 6's response arrives; message 2 then charges the full price.
     */
    private QuanBean quanBean_sel = null;
    /**
     * Empty until message 2 gets a status 200 reply.
     */
    private String str_orderNo = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit_dev call as the back button; the key is then passed to super, so default back
        // handling still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(MyApp.STR_onlyNo)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.exit_dev + MyApp.STR_onlyNo, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                            }
                        });
                        MyApp.STR_onlyNo = "";
                    }
                });


            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sticky, so the last EventMessage posted before registration is delivered as soon as onStart
     * registers this activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Only events of type 10086 are handled; the message text decides between success (4) and
        // failure (5).
        if (msg.getType() == 10086) {
            String str_result = msg.getMessage();
            if (str_result.equals("出货成功")) {
                handler.sendEmptyMessage(4);
                // Message 7 follows either result so the stored user data, including the balance,
                // is reloaded.
                handler.sendEmptyMessage(7);
            } else {
                handler.sendEmptyMessage(5);
                handler.sendEmptyMessage(7);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check lets onStart run again without registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(BuyActivity.this)) {
            EventBus.getDefault().register(BuyActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first onStart to here, so results still arrive while the
        // screen is stopped.
        EventBus.getDefault().unregister(BuyActivity.this);
    }
}
