/*
 * Runs a pay screen for one item from a vending point. It loads the goods and the user's coupons,
 * lets the user pick balance, WeChat or Alipay payment, creates or pays the order, then polls
 * until the item ships or fails. One main-thread Handler drives every step through message codes 1
 * to 9, and network callbacks re-enter it. The fields goodsBean, quanBean_sel, orderNo and
 * isSearch are shared by all steps. The goods must load (message 1) before the coupons (2), and
 * the order must be placed (3, or through 7/8) before the shipment polling (4) leads to message 5
 * or 6.
 */
package com.teldeto.qzyapp.ui.wode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.QuanAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.MsgDialog;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.bean.GoodsBean;
import com.teldeto.qzyapp.bean.QuanBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.LoginActivity;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentErroActivity;
import com.teldeto.qzyapp.util.DrawLineTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaoPayActivity extends BaseActivity {

    /**
     * Spacer at the top of the layout; onCreate sets its height to the status-bar height so the
     * content starts below the bar.
     */
    private View view_bar;
    /**
     * Goods id from the launching Intent; used in the goods URL and in the coupon request.
     */
    private String goodid="";
    private RelativeLayout rela_back;
    /**
     * All three come from the launching Intent and are used as given. orderNo is the order that is
     * paid and then polled for shipment. onlyNo and pathNo go into the goods URL, and onlyNo also
     * goes into the coupon and order requests.
     */
    private String onlyNo = "",orderNo="",pathNo="";
    private ImageView img_good;
    private TextView txt_good_title, txt_good_price, txt_gfj, txt_kucun;
    /**
     * Stays null until message 1 gets a status-200 reply, so the pay button checks it first. The
     * price fields are numeric strings that are parsed with Double.parseDouble.
     */
    private GoodsBean goodsBean;
    private RecyclerView recycler_quan;
    private TextView txt_jine2, txt_yue,txt_cancler,txt_ok_pay,txt_quan_name;
    private DrawLineTextView txt_jine3;
    private ImageView img_3,img_2,img_1;
    private RelativeLayout rela_1,rela_2,rela_3;
    /**
     * Gate for message 4. The pay click sets it true. It is set false once shipment succeeds or
     * fails, so any late poll message does nothing.
     */
    private boolean isSearch =true;//是否查询出货结果  false 结果已得  true 重新查询
    /**
     * Payment choice set by the three option rows: 1 sends message 3 (balance order), 2 sends
     * message 7 (WeChat), 3 sends message 8 (Alipay).
     */
    private int pay_t =1;//支付方式，默认1
    /**
     * Created in message 7 only when the server returns WeChat pay data.
     */
    IWXAPI api = null;
    private QuanAdapter quanAdapter;
    /**
     * One listener serves back, cancel, pay and the three payment rows, telling them apart by
     * comparing view identity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == rela_back){
                finish();
            }else if(v == txt_cancler){
                finish();
            }else if(v == txt_ok_pay){
                // goodsBean is null until the goods request succeeds; every payment step
                // dereferences it, so paying is refused before then.
                if(goodsBean == null)
                ToastUtils.showLong("获取商品失败，请稍后...");
                else {
                    // Re-arms shipment polling for this attempt, because an earlier result may
                    // have left it false.
                    isSearch = true;
                    // The monthly limit is checked before the daily one, so when both are used up
                    // only the monthly message shows.
                    if (MyApp.userBean.getBuyCountMonth() <= 0){
                        MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                        msgDialog.show();
                        msgDialog.txt_msg.setText("当月购买次数已用完。");
                    }else if(MyApp.userBean.getBuyCountToday() <= 0){
                        MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                        msgDialog.show();
                        msgDialog.txt_msg.setText("当日购买次数已用完。");
                    }else {
                        // The steps run through the handler instead of being called directly, so
                        // every request starts from the main thread's message queue.
                        if (pay_t == 1)//直接创建订单
                            handler.sendEmptyMessage(3);
                        else if (pay_t == 2)//微信支付
                            handler.sendEmptyMessage(7);
                        else if(pay_t == 3)//支付宝支付
                            handler.sendEmptyMessage(8);
                    }
                }
            }else if(v == rela_1){
                // Each row selects its mode and swaps the check images, with xuanzhong_a on the
                // chosen row and xuanzhong_b on the other two.
                pay_t = 1;
                img_1.setBackgroundResource(R.mipmap.xuanzhong_a);
                img_2.setBackgroundResource(R.mipmap.xuanzhong_b);
                img_3.setBackgroundResource(R.mipmap.xuanzhong_b);
            }else if(v == rela_2){
                pay_t = 2;
                img_1.setBackgroundResource(R.mipmap.xuanzhong_b);
                img_2.setBackgroundResource(R.mipmap.xuanzhong_a);
                img_3.setBackgroundResource(R.mipmap.xuanzhong_b);
            }else if(v == rela_3){
                pay_t = 3;
                img_1.setBackgroundResource(R.mipmap.xuanzhong_b);
                img_2.setBackgroundResource(R.mipmap.xuanzhong_b);
                img_3.setBackgroundResource(R.mipmap.xuanzhong_a);
            }
        }
    };
    /**
     * Coupon choices for the adapter. Message 2 fills it and always adds one type "0" entry that
     * means no coupon.
     */
    private ArrayList<QuanBean> quanBeans = new ArrayList<>();
    /**
     * Selected coupon or null. Type "0" is no coupon, "1" makes the item free, "2" multiplies the
     * price by discount/10, and "3" subtracts reduceAmount.
     */
    private QuanBean quanBean_sel = null;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, and message 1 is sent last, once every
        // view field is assigned.
        setContentView(R.layout.saopayactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        goodid = getIntent().getStringExtra("goodid");
        onlyNo = getIntent().getStringExtra("onlyNo");
        orderNo = getIntent().getStringExtra("orderNo");
        pathNo = getIntent().getStringExtra("pathNo");
        img_good = findViewById(R.id.img_good);
        recycler_quan = findViewById(R.id.recycler_quan);
        // The coupon list starts hidden. Tapping txt_quan_name shows it, and picking an entry
        // hides it again.
        recycler_quan.setLayoutManager(new LinearLayoutManager(this));

        txt_jine2 = findViewById(R.id.txt_jine2);
        txt_quan_name = findViewById(R.id.txt_quan_name);
        txt_jine3 = findViewById(R.id.txt_jine3);
        txt_yue = findViewById(R.id.txt_yue);
        txt_cancler = findViewById(R.id.txt_cancler);
        txt_cancler.setOnClickListener(listener);
        txt_ok_pay = findViewById(R.id.txt_ok_pay);
        txt_ok_pay.setOnClickListener(listener);
        img_3 = findViewById(R.id.img_3);
        img_2 = findViewById(R.id.img_2);
        img_1 = findViewById(R.id.img_1);
        rela_1 = findViewById(R.id.rela_1);
        rela_2 = findViewById(R.id.rela_2);
        rela_3 = findViewById(R.id.rela_3);
        rela_1.setOnClickListener(listener);
        rela_2.setOnClickListener(listener);
        rela_3.setOnClickListener(listener);
        // Picking a coupon shows the price to pay in txt_jine2 and the struck-through VIP price in
        // txt_jine3. The same per-type math is repeated in message 2 and in messages 3, 7 and 8,
        // so the five copies must change together.
        quanAdapter = new QuanAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String content) {
                quanBean_sel = quanBeans.get(position);
                // getType() is called on every entry, including the built-in "no coupon" one,
                // which is why message 2 sets its type to "0".
                if(quanBean_sel.getType().equals("0")){
                    txt_jine2.setText(goodsBean.getVipPrice() + "元");
                    txt_jine3.setVisibility(View.GONE);
                }else if(quanBean_sel.getType().equals("1")){
                    txt_jine2.setText("0" + "元");
                    txt_jine3.setVisibility(View.VISIBLE);
                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                }else if(quanBean_sel.getType().equals("2")){
                    // Example: vipPrice "12.5" with discount "8" gives 12.5 × 8 / 10 = 10.0, which
                    // the "0.##" pattern shows as "10元", with trailing zeros dropped.
                    DecimalFormat df =new DecimalFormat("0.##");
                    txt_jine2.setText(df.format(Double.parseDouble(goodsBean.getVipPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10.0) + "元");
                    txt_jine3.setVisibility(View.VISIBLE);
                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                }else if(quanBean_sel.getType().equals("3")){
                    DecimalFormat df =new DecimalFormat("0.##");
                    // Example: vipPrice "20" with reduceAmount "25" gives -5, so 0 is shown
                    // instead of a negative price. With reduceAmount "5" it shows "15元".
                    if(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0)
                        txt_jine2.setText(0 + "元");
                    else
                    txt_jine2.setText(df.format(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount())) + "元");
                    txt_jine3.setVisibility(View.VISIBLE);
                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                }
                txt_quan_name.setText(quanBean_sel.getDescription());
                recycler_quan.setVisibility(View.GONE);
            }
        });
        recycler_quan.setAdapter(quanAdapter);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_good_title = findViewById(R.id.txt_good_title);
        txt_good_price = findViewById(R.id.txt_good_price);
        txt_gfj = findViewById(R.id.txt_gfj);
        txt_kucun = findViewById(R.id.txt_kucun);
        // Starts the chain: message 1 loads the goods, and on success it sends message 2 for the
        // coupons.
        handler.sendEmptyMessage(1);
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it is bound to the main
     * thread and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Shows the balance cached in MyApp.userBean at load time; it is not refreshed
                    // from the server here.
                    txt_yue.setText(MyApp.userBean.getBalance()+"元");
                    //获取商品详情
                    LogUtils.e("=========获取商品详情=========="+ServerApi.GoodsData+onlyNo+File.separator+goodid+File.separator+pathNo);
                    // Example URL: GoodsData + "A1" + "/" + "G7" + "/" + "P3", since
                    // File.separator is "/" on Android.
                    RequstOkHttp.getInstance().Get(ServerApi.GoodsData+onlyNo+File.separator+goodid+File.separator+pathNo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.e("======获取商品详情失败======"+e.toString());
                            // A network failure retries the whole goods load every 1.5 s with no
                            // attempt limit, until the screen is destroyed.
                            handler.sendEmptyMessageDelayed(1,1500);
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result= response.body().string();
                            LogUtils.e("======获取商品详情======"+result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if(jsonObject.getInt("status") == 200){
                                    // fastjson maps the "data" object onto GoodsBean; the coupons
                                    // are requested only if that object is non-null.
                                    goodsBean = JSON.parseObject(jsonObject.getString("data"), GoodsBean.class);
                                    if(goodsBean != null)
                                        handler.sendEmptyMessage(2);//继续获取优惠券列表
                                    //刷新商品数据
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                RequestOptions options=new RequestOptions();
                                                options.transforms(new RoundedCorners(10));
                                                Glide.with(SaoPayActivity.this)
                                                        .load(goodsBean.getGoodsImg())
                                                        .apply(options)
                                                        .into(img_good);
                                                //商品标题
                                                txt_good_title.setText(goodsBean.getGoodsName());
                                                DecimalFormat df =new DecimalFormat("0.##");
                                                // Example: goodsPrice "9.90" is parsed and formatted
                                                // with "0.##" to "9.9".
                                                txt_good_price.setText(""+ df.format(Double.parseDouble(goodsBean.getGoodsPrice())));
                                                //会员价
                                                txt_gfj.setText("会员价:￥"+ goodsBean.getVipPrice());

                                                //库存
                                                txt_kucun.setText("库存("+goodsBean.getInventoryQuantity()+")");
                                            }catch (Exception e){
                                            }
                                        }
                                    });
                                }else if(jsonObject.getInt("status") == 40301){
                                    // Status 40301 sends the user to the login screen and closes
                                    // this one. Any other non-200 status, or a parse error,
                                    // retries after 1.5 s.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(SaoPayActivity.this, LoginActivity.class));
                                            finish();
                                        }
                                    });
                                }else
                                    handler.sendEmptyMessageDelayed(1,1500);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessageDelayed(1,1500);
                            }
                        }
                    });
                    break;
                case 2:
                    // The progress dialog is shown with false as its second argument. Every exit
                    // of the coupon request dismisses it: failure, reply and the outer catch.
                    ShowPregressDialog(SaoPayActivity.this,false);
                    // Clearing the list and the selection first keeps a repeated load from
                    // stacking duplicate coupons or leaving a stale choice.
                    quanBeans.clear();
                    quanBean_sel = null;
                    //获取优惠券列表
                    JSONObject parmob = new JSONObject();
                    try {
                        parmob.put("userId", MyApp.userBean.getId());
                        parmob.put("goodsId", goodid);
                        parmob.put("onlyNo", onlyNo);
                        LogUtils.e("=======优惠券参数======"+parmob.toString());
                        // The request carries the user, goods and point ids. A reply without
                        // status 200 leaves the list empty and the price fields unchanged.
                        RequstOkHttp.getInstance().Post(parmob, ServerApi.quan, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(SaoPayActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                        msgDialog.show();
                                        msgDialog.txt_msg.setText("获取优惠券请求失败,请重试"+e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(SaoPayActivity.this);
                                String result= response.body().string();
                                LogUtils.e("==========优惠券列表====="+result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if(jsonObject.getInt("status") == 200){
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        if(jsonArray != null){
                                            for(int i=0; i<jsonArray.length(); i++){
                                                QuanBean quanBean = JSON.parseObject(jsonArray.getString(i), QuanBean.class);
                                                quanBeans.add(quanBean);
                                            }
                                        }
                                        // With coupons present, the "no coupon" entry goes last,
                                        // so the first server coupon is selected by default. With
                                        // none, it becomes the only entry at index 0, so the full
                                        // VIP price is selected.
                                        if(quanBeans.size() > 0) {
                                            QuanBean quanBean = new QuanBean();
                                            quanBean.setDescription("不使用");
                                            quanBean.setType("0");
                                            quanBeans.add(quanBean);
                                        }else {
                                            QuanBean quanBean = new QuanBean();
                                            quanBean.setDescription("不使用");
                                            quanBean.setType("0");
                                            quanBeans.add(0,quanBean);
                                        }
                                        // The list is never empty at this point, so get(0) always
                                        // finds an entry.
                                        quanBean_sel = quanBeans.get(0);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(quanBean_sel.getType().equals("0")){
                                                    txt_jine2.setText(goodsBean.getVipPrice() + "元");
                                                    txt_jine3.setVisibility(View.GONE);
                                                }else if(quanBean_sel.getType().equals("1")){
                                                    txt_jine2.setText("0" + "元");
                                                    txt_jine3.setVisibility(View.VISIBLE);
                                                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                                                }else if(quanBean_sel.getType().equals("2")){
                                                    DecimalFormat df =new DecimalFormat("0.##");
                                                    txt_jine2.setText(df.format(Double.parseDouble(goodsBean.getVipPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10.0) + "元");
                                                    txt_jine3.setVisibility(View.VISIBLE);
                                                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                                                }else if(quanBean_sel.getType().equals("3")){
                                                    DecimalFormat df =new DecimalFormat("0.##");
                                                    if(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0)
                                                        txt_jine2.setText(0 + "元");
                                                    else
                                                    txt_jine2.setText(df.format(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount())) + "元");
                                                    txt_jine3.setVisibility(View.VISIBLE);
                                                    txt_jine3.setText(goodsBean.getVipPrice()+"元");
                                                }
                                               txt_quan_name.setText(quanBean_sel.getDescription());
                                                recycler_quan.setVisibility(View.GONE);
                                                txt_quan_name.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A size of 1 means only the built-in "no coupon"
                                                        // entry exists, so a toast is shown instead of
                                                        // opening the list.
                                                        if(quanBeans.size() == 1){
                                                            ToastUtils.showLong("暂无优惠券可用");
                                                        }else {
                                                            if(recycler_quan.getVisibility() == View.VISIBLE)
                                                                recycler_quan.setVisibility(View.GONE);
                                                            else {
                                                                recycler_quan.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                });
                                                // The adapter gets the list only after the default
                                                // selection is shown, so the list and the price text
                                                // agree.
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
                        DismissPregressDialog(SaoPayActivity.this);
                    }
                    break;
                // Places the order. It is reached from the pay click with mode 1, or from messages
                // 7 and 8 when the amount after the coupon is 0 or less.
                case 3://创建订单
                    try {
                        ShowPregressDialog(SaoPayActivity.this, false);
                        JSONObject parmj = new JSONObject();
                        parmj.put("onlyNo",onlyNo);
                        // goodsId and pathNo come from the loaded goodsBean, not from the Intent
                        // extras.
                        parmj.put("goodsId",goodsBean.getGoodsId());
                        parmj.put("orderNo",orderNo);
                        parmj.put("pathNo",goodsBean.getPathNo());
                        parmj.put("goodsPrice",goodsBean.getGoodsPrice());
                        // payType is always "3" here, whatever mode the user picked.
                        parmj.put("payType","3");
                        parmj.put("memberId",MyApp.userBean.getId());
                        // telPhone is added only when the user has a non-empty phone number.
                        if(MyApp.userBean != null && !TextUtils.isEmpty(MyApp.userBean.getTelPhone())){
                            parmj.put("telPhone",MyApp.userBean.getTelPhone());
                        }
                        if(quanBean_sel != null){
                            if(quanBean_sel.getType().equals("0")){
                                // Amounts in this request are sent with a leading minus: vipPrice
                                // "12.5" without a coupon becomes "-12.5", while a fully covered
                                // price is sent as "0" with no sign.
                                parmj.put("payTotal",("-"+goodsBean.getVipPrice()));
                            }else if(quanBean_sel.getType().equals("1")){
                                parmj.put("payTotal","0");
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("2")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                // Example: vipPrice "20" with discount "7.5" gives 15.0, sent as
                                // "-15" together with the coupon's id.
                                parmj.put("payTotal","-" + df.format(Double.parseDouble(goodsBean.getVipPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10.0));
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("3")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                if(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0)
                                    parmj.put("payTotal","0");
                                else
                                parmj.put("payTotal","-"+df.format(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount())));
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }
                        }else {
                            // A null selection, meaning the coupons never loaded, charges the full
                            // VIP price.
                            parmj.put("payTotal","-"+goodsBean.getVipPrice());
                        }
                        LogUtils.e("===========创建订单参数==="+parmj.toString());
                        RequstOkHttp.getInstance().Post(parmj, ServerApi.payForTheOrder, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(SaoPayActivity.this);
                                LogUtils.e("============创建订单===="+e.toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                        msgDialog.show();
                                        msgDialog.txt_msg.setText("请求失败，请重试."+e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String result= response.body().string();
                                LogUtils.e("==========创建订单========"+result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // On status 200 the "data" object is only checked for
                                    // existence: getJSONObject throws when it is missing, and the
                                    // catch then shows the parse-error dialog. The progress dialog
                                    // stays open while message 4 polls.
                                    if(jsonObject.getInt("status") == 200){
                                        jsonObject.getJSONObject("data");
                                        handler.sendEmptyMessage(4);//查询出货
                                    }else {
                                        DismissPregressDialog(SaoPayActivity.this);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                                msgDialog.show();
                                                try {
                                                    msgDialog.txt_msg.setText(jsonObject.getString("message"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DismissPregressDialog(SaoPayActivity.this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                            msgDialog.show();
                                            msgDialog.txt_msg.setText("解析失败，请稍后重试。"+e.toString());
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        DismissPregressDialog(SaoPayActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                msgDialog.show();
                                msgDialog.txt_msg.setText("请求失败，请稍后重试。"+e.toString());
                            }
                        });
                    }
                    break;
                case 4://查询出货结果
                    // Polling chain: a pending shipment (code 0) asks again after 3 s, and a
                    // network failure after 2 s. Code 1 leads to message 5 and any other code to
                    // message 6.
                    if(isSearch) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("orderNo", orderNo);
                        RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.OrderNoShipment, param), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handler.sendEmptyMessageDelayed(4, 2000);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String result = response.body().string();
                                LogUtils.e("=======查询出货结果======" + result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The payload is read from "data" with no status check; a
                                    // missing field goes to the catch, which closes the dialog and
                                    // ends polling.
                                    jsonObject = jsonObject.getJSONObject("data");
                                    if(jsonObject.getInt("shipmentCode") == 0)//等待出货
                                        handler.sendEmptyMessageDelayed(4, 3000);
                                    else if(jsonObject.getInt("shipmentCode") == 1)//出货成功
                                    {
                                        isSearch = false;
                                        // Clears any queued poll so that only one result message
                                        // is sent.
                                        handler.removeMessages(4);
                                        handler.sendEmptyMessage(5);
                                    }else {//出货失败
                                        isSearch = false;
                                        handler.removeMessages(4);
                                        handler.sendEmptyMessage(6);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DismissPregressDialog(SaoPayActivity.this);
                                }
                            }
                        });
                    }
                    break;
                // Message 5 can come from this polling or from an event of type 10086, so the
                // existing-activity check keeps the shipment screen from opening twice.
                case 5://出货成功，打开出货页面
                    DismissPregressDialog(SaoPayActivity.this);
                    if(!ActivityUtils.isActivityExistsInStack(ShipmentActivity.class)){
                        // The shipment screen opens only while this screen is on top; otherwise
                        // only the dialog is closed.
                        if(ActivityUtils.getTopActivity() instanceof SaoPayActivity){
                            Intent intent = new Intent(SaoPayActivity.this, ShipmentActivity.class);
                            intent.putExtra("goodsBean", goodsBean);
                            intent.putExtra("orderNo", orderNo);
                            startActivity(intent);
                        }
                    }
                    break;
                case 6://出货失败，打开出货异常界面
                    DismissPregressDialog(SaoPayActivity.this);
                    // Unlike message 5, this always starts the failure screen, passing
                    // isRefundSuccess as false.
                    Intent intent = new Intent(SaoPayActivity.this, ShipmentErroActivity.class);
                    intent.putExtra("goodsBean", goodsBean);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("isRefundSuccess", false);
                    startActivity(intent);
                    break;
                case 7:  //微信支付
                    // WeChat pay sends the amount as a plain positive string, unlike the
                    // minus-prefixed payTotal of message 3.
                    JSONObject parmj = new JSONObject();
                    try {
                        parmj.put("orderNo", orderNo);
                        parmj.put("memberId",MyApp.userBean.getId());
                        if(quanBean_sel != null){
                            if(quanBean_sel.getType().equals("0")){
                                parmj.put("amount",goodsBean.getVipPrice());
                            }else if(quanBean_sel.getType().equals("1")){
                                parmj.put("amount","0");
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("2")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                parmj.put("amount","" + df.format(Double.parseDouble(goodsBean.getVipPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10.0));
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("3")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                if(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0)
                                    parmj.put("amount","0");
                                else
                                parmj.put("amount","" + df.format(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount())));
                                parmj.put("couponUseId",quanBean_sel.getId());
                            }
                        }else {
                            parmj.put("amount",goodsBean.getVipPrice());
                        }
                        ShowPregressDialog(SaoPayActivity.this,false);
                        // Example: a free-item coupon gives amount "0", so no WeChat charge is
                        // made and message 3 places the order from balance mode instead.
                        if(Double.parseDouble(parmj.getString("amount")) <= 0)
                            handler.sendEmptyMessage(3);
                        else {
                            RequstOkHttp.getInstance().Post(parmj, ServerApi.wxtoAppPay, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    DismissPregressDialog(SaoPayActivity.this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                            msgDialog.show();
                                            msgDialog.txt_msg.setText("微信支付失败" + e.toString());
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String result = response.body().string();
                                    LogUtils.e("=======微信支付========" + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.getInt("status") == 200) {
                                            final JSONObject json_data = jsonObject.getJSONObject("data");
                                            // The pay fields come from the server's data object,
                                            // and packageValue is the fixed "Sign=WXPay". The
                                            // request is handed to the WeChat app through sendReq
                                            // on a separate thread.
                                            api = WXAPIFactory.createWXAPI(SaoPayActivity.this, "YOUR_WECHAT_APP_ID");
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        PayReq request = new PayReq();
                                                        request.appId = "YOUR_WECHAT_APP_ID";
                                                        request.partnerId = json_data.getString("partnerId");
                                                        request.prepayId = json_data.getString("prepayId");
                                                        request.packageValue = "Sign=WXPay";
                                                        request.nonceStr = json_data.getString("nonceStr");
                                                        request.timeStamp = json_data.getString("timeStamp");
                                                        request.sign = json_data.getString("sign");
                                                        api.sendReq(request);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            };
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            DismissPregressDialog(SaoPayActivity.this);
                                            // A non-200 reply closes the dialog and shows an
                                            // order-creation failure toast.
                                            ToastUtils.showLong("创建订单失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DismissPregressDialog(SaoPayActivity.this);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DismissPregressDialog(SaoPayActivity.this);
                    }
                    break;
                case 8:  //支付宝支付
                    // Builds the same amounts as message 7, but under the key payTotal, for the
                    // Alipay endpoint.
                    JSONObject parmo = new JSONObject();
                    try {
                        parmo.put("orderNo", orderNo);
                        parmo.put("memberId",MyApp.userBean.getId());
                        if(quanBean_sel != null){
                            if(quanBean_sel.getType().equals("0")){
                                parmo.put("payTotal",goodsBean.getVipPrice());
                            }else if(quanBean_sel.getType().equals("1")){
                                parmo.put("payTotal","0");
                                parmo.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("2")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                parmo.put("payTotal","" + df.format(Double.parseDouble(goodsBean.getVipPrice()) * Double.parseDouble(quanBean_sel.getDiscount()) / 10.0));
                                parmo.put("couponUseId",quanBean_sel.getId());
                            }else if(quanBean_sel.getType().equals("3")){
                                DecimalFormat df =new DecimalFormat("0.##");
                                if(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount()) <= 0)
                                    parmo.put("payTotal","0");
                                else
                                parmo.put("payTotal","" + df.format(Double.parseDouble(goodsBean.getVipPrice()) - Double.parseDouble(quanBean_sel.getReduceAmount())));
                                parmo.put("couponUseId",quanBean_sel.getId());
                            }
                        }else {
                            parmo.put("payTotal",goodsBean.getVipPrice());
                        }
                        ShowPregressDialog(SaoPayActivity.this,false);
                        // A zero or negative amount skips Alipay and goes to message 3, as in
                        // message 7.
                        if(Double.parseDouble(parmo.getString("payTotal")) <= 0)
                            handler.sendEmptyMessage(3);
                        else {
                            RequstOkHttp.getInstance().Post(parmo, ServerApi.alitoAppPay, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    DismissPregressDialog(SaoPayActivity.this);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MsgDialog msgDialog = new MsgDialog(SaoPayActivity.this, R.style.dialog);
                                            msgDialog.show();
                                            msgDialog.txt_msg.setText("支付宝支付失败" + e.toString());
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String result = response.body().string();
                                    LogUtils.e("=======支付宝支付========" + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.getInt("status") == 200) {
                                            // The "data" string is the signed order info passed
                                            // directly to PayTask.payV2.
                                            final String orderInfo = jsonObject.getString("data");
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // payV2 blocks until the Alipay flow ends, so it
                                                    // runs on its own thread. Its result map comes back
                                                    // to the main thread as message 9.
                                                    PayTask alipay = new PayTask(SaoPayActivity.this);
                                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                                    Message msg = new Message();
                                                    msg.what = 9;
                                                    msg.obj = result;
                                                    handler.sendMessage(msg);
                                                }
                                            };

                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            DismissPregressDialog(SaoPayActivity.this);
                                            ToastUtils.showLong("创建订单失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DismissPregressDialog(SaoPayActivity.this);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DismissPregressDialog(SaoPayActivity.this);
                    }
                    break;
                case 9:  //支付宝支付结果
                    LogUtils.e("==========支付宝  支付结果====="+msg.obj);
                    // Success is decided by finding "Success" anywhere in the result map's
                    // toString(), not by reading one specific key.
                    if(msg.obj.toString().indexOf("Success") != -1){
                        // The outcome is posted through EventBus as type 10021 or 10022 and comes
                        // back into onReceiveMsg, which starts the polling or reports the failure.
                        EventBus.getDefault().post(new EventMessage(10021, ""));
                    }else {
                        ToastUtils.showLong("支付失败");
                        EventBus.getDefault().post(new EventMessage(10022, ""));
                    }
                    break;
            }
        }
    };

    /**
     * The subscription is sticky, so registering in onStart also delivers the most recent
     * EventMessage posted with postSticky, and handlers run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveMsg(EventMessage event) {
        // Type 10086 carries the shipment outcome as text: only the exact text "出货成功" opens the
        // success path, and any other text opens the failure screen.
        if(event.getType() == 10086){
            if(event.getMessage().equals("出货成功"))
                handler.sendEmptyMessage(5);
            else
                handler.sendEmptyMessage(6);
        }else if(event.getType() == 10021){//支付宝结果   支付成功
            // Re-arms the gate so that message 4 polls for the order after an Alipay success.
            isSearch = true;
            handler.sendEmptyMessage(4);
        }else if(event.getType() == 10022){//支付宝结果   支付失败
            // Closes the progress dialog left open by message 8 and shows a failure toast.
            DismissPregressDialog(this);
            ToastUtils.showLong("支付失败");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, and EventBus throws
        // when one subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here means events posted while the screen is stopped but not destroyed
        // still arrive.
        EventBus.getDefault().unregister(this);
        // Stops the goods retries and the shipment polling with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the superclass call; polling and retries keep running while the
        // screen is paused.
        super.onPause();
    }
}
