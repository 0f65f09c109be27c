/*
 * Checkout page for a single item. It receives the goods id and spec id from the detail page,
 * checks the stored balance and posts a one-unit purchase to goods_buy. Tapping a payment row
 * never changes the selection images: the balance row does nothing and the other rows only show a
 * toast. The pay button goes through handler message 1. Its callback either shows the server's
 * message or opens PayStateActivity and closes this page.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 选择支付方式
*
*
*
*
* */
public class PayTypeActivity  extends BaseActivity{

    private View view_bar;
    private RelativeLayout rela_yuepay,rela_wechat_pay,rela_yinlian_pay,rela_zhifub_pay,rela_back;
    private ImageView img_select_yue,img_select_wx,img_select_yinlian,img_select_zhifub;
    private TextView txtyue_data,txt_pay_btn;
    /**
     * Both ids are set from intent extras in onCreate and sent unchanged in the purchase body; a
     * missing extra makes them null.
     */
    private String str_goodsId = "";
    private String str_specvalueId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytypeactivity);
        str_goodsId = getIntent().getStringExtra("str_goodsId");
        str_specvalueId = getIntent().getStringExtra("str_specvalueId");
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);//沉浸式设置

        rela_yuepay = findViewById(R.id.rela_yuepay);
        rela_yuepay.setOnClickListener(listener);
        rela_wechat_pay = findViewById(R.id.rela_wechat_pay);
        rela_wechat_pay.setOnClickListener(listener);
        rela_zhifub_pay = findViewById(R.id.rela_zhifub_pay);
        rela_zhifub_pay.setOnClickListener(listener);
        rela_yinlian_pay = findViewById(R.id.rela_yinlian_pay);
        rela_yinlian_pay.setOnClickListener(listener);
        img_select_yue = findViewById(R.id.img_select_yue);
        img_select_wx = findViewById(R.id.img_select_wx);
        img_select_zhifub = findViewById(R.id.img_select_zhifub);
        img_select_yinlian = findViewById(R.id.img_select_yinlian);

        txtyue_data = findViewById(R.id.txtyue_data);
        //立即购买
        txt_pay_btn = findViewById(R.id.txt_pay_btn);
        txt_pay_btn.setOnClickListener(listener);
        //返回
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping this row does nothing, and the pay button sends the same request whichever
            // row was tapped last.
            if(view == rela_yuepay){

            }else if(view == rela_wechat_pay){
                ToastUtils.showLong("待开发");
            }else if(view == rela_zhifub_pay){
                ToastUtils.showLong("待开发");
            }else if(view == rela_yinlian_pay){
                ToastUtils.showLong("待开发");
            }else if(view == txt_pay_btn){
                //判断余额是否充足
                if(Double.parseDouble(MyApp.userBean.getBalance()) <= 1.0){
                    // The balance string is parsed as a double and must be above 1.0: "1.0" or
                    // "0.5" land here, while "1.5" goes on to message 1. The value is whatever
                    // MyApp.userBean holds at the time of the tap; nothing here fetches a newer
                    // one.
                    ToastUtils.showLong("余额不足，请充值");
                }else{
                    //符合条件进行购买请求
                    handler.sendEmptyMessage(1);
                }
            }else if(view == rela_back){
                finish();
            }
        }
    };
    //创建Handler
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The dialog covers the whole request, and each exit path below dismisses it.
                    ShowPregressDialog(PayTypeActivity.this,false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("goodsId",str_goodsId);
                        jsonObject.put("specvalueId",str_specvalueId);
                        jsonObject.put("quantity","1");
                        // The body buys quantity "1" of the passed spec and sends an empty
                        // shopingCartIds array, so no cart entries are part of the order.
                        jsonObject.put("shopingCartIds",new JSONArray());
                        jsonObject.put("userId",MyApp.userBean.getId());
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.goods_buy, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On a network failure the page stays open, so the user can tap
                                // pay again.
                                DismissPregressDialog(PayTypeActivity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only a reply with code "0" leads to PayStateActivity; any
                                // other reply shows its msg and stays on this page.
                                DismissPregressDialog(PayTypeActivity.this);
                                // The body can be read only once, so it is kept for the log and
                                // the check.
                                String res = response.body().string();
                                LogUtils.e("=======立即购买结果========"+res);
                                try {
                                    JSONObject result = new JSONObject(res);
                                    if (!result.getString("code").equals("0")) {
                                        ToastUtils.showLong(result.getString("msg"));
                                        return;
                                    }
                                } catch (Exception e) {
                                    // A body that is not JSON, or has no code field, ends here
                                    // with a generic toast and no navigation.
                                    ToastUtils.showLong("请求失败");
                                    return;
                                }
                                //跳转到支付状态页面
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Finishing checkout means that backing out of the result
                                        // page returns to the detail page, whose onResume
                                        // refreshes it.
                                        startActivity(new Intent(PayTypeActivity.this,PayStateActivity.class));
                                        finish();
                                    }
                                });
                            }
                        });
                    } catch (Exception e){
                        // Reached if building the body throws, for example when MyApp.userBean is
                        // null; no request is sent in that case.
                        e.printStackTrace();
                        DismissPregressDialog(PayTypeActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
            }
        }
    };
}
