/*
 * Lets the member view and change three period settings: period length, cycle length and a
 * reminder flag. They are held as strings in fields shared by the click listeners, the switch
 * listener and the handler. Creating the screen sends handler message 1, which loads the member's
 * stored values from the server into those fields and views. Every change, whether a save tap, a
 * wheel dialog confirmation or a pressed switch, sends message 2, which posts all three current
 * fields together. A reply the server accepts records the "period_set" preference and closes the
 * screen, so the first-use prompt in onCreate stops appearing.
 */
package com.teldeto.qzyapp.ui.period;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.MsgDialog;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/* 经期周期设置 */
public class PeriodSetActivity extends BaseActivity {
    /**
     * rela_jqcd opens the period length wheel and rela_zqcd opens the cycle length wheel; both
     * rows and rela_back route through the shared listener.
     */
    private RelativeLayout rela_back,rela_jqcd,rela_zqcd;
    /**
     * txt_jqcd and txt_zhouqicd show the two lengths with a "天" suffix, set both after a load and
     * after a wheel pick.
     */
    private TextView txt_save,txt_jqcd,txt_zhouqicd;
    private View view_bar;
    private Switch switch_bt;

    /**
     * These defaults are what gets posted if a save happens before the load in message 1 returns,
     * or when the member has no stored settings yet. A load that fails closes the screen.
     */
    private String str_periodLength = "5";       //经期长度
    private String str_intervalLength = "25";    //周期长度
    private String str_isFlag = "1";             //是否开启经期提醒  0：开启  1：未开启

    /* 按钮监听 */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are told apart by identity against the stored fields, so each clickable view
            // must be assigned in onCreate before its first tap.
            if(view == rela_back){
                finish();
            } else if(view == txt_save){
                // Every save path goes through message 2, and a save the server accepts closes the
                // screen.
                handler.sendEmptyMessage(2);

            } else if(view == rela_jqcd){
                // A new dialog is built on every tap, and its title and OK handler are set only
                // after show() is called.
                final SetPeriodDialog1 setPeriodDialog1 = new SetPeriodDialog1(PeriodSetActivity.this, R.style.dialog);
                setPeriodDialog1.show();
                setPeriodDialog1.txt_title.setText("设置经期长度");
                setPeriodDialog1.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selected wheel item is turned into text with +"": for example, a
                        // wheel resting on item 7 sets the field to "7" and the label to "7天".
                        str_periodLength = setPeriodDialog1.wheelview.getAdapter().getItem(setPeriodDialog1.wheelview.getCurrentItem())+"";
                        txt_jqcd.setText(str_periodLength + "天");
                        // Confirming saves at once with all three fields, so an accepted save
                        // closes the screen right after a value is picked.
                        handler.sendEmptyMessage(2);
                        setPeriodDialog1.dismiss();
                    }
                });
            } else if(view == rela_zqcd){
                final SetPeriodDialog2 setPeriodDialog2 = new SetPeriodDialog2(PeriodSetActivity.this, R.style.dialog);
                setPeriodDialog2.show();
                setPeriodDialog2.txt_title.setText("设置经期周期长度");
                setPeriodDialog2.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same conversion as the period wheel, stored in the cycle length field
                        // that message 2 posts.
                        str_intervalLength = setPeriodDialog2.wheelview.getAdapter().getItem(setPeriodDialog2.wheelview.getCurrentItem())+"";
                        txt_zhouqicd.setText(str_intervalLength + "天");
                        handler.sendEmptyMessage(2);
                        setPeriodDialog2.dismiss();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.periodsetactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar's parent in periodsetactivity to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.view_bar.getLayoutParams();
        // Sizes the spacer view to the device's status bar height.
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_save = findViewById(R.id.txt_save);
        txt_save.setOnClickListener(listener);
        rela_jqcd = findViewById(R.id.rela_jqcd);
        rela_jqcd.setOnClickListener(listener);
        rela_zqcd = findViewById(R.id.rela_zqcd);
        rela_zqcd.setOnClickListener(listener);
        txt_jqcd = findViewById(R.id.txt_jqcd);
        txt_zhouqicd = findViewById(R.id.txt_zhouqicd);

        switch_bt = findViewById(R.id.switch_bt);
        switch_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made by setChecked during the load, so only a real
                // touch posts a save.
                if(buttonView.isPressed()){
                    if(isChecked){      //true 开启   false 未开启
                        str_isFlag = "0";
                        handler.sendEmptyMessage(2);
                    }else {
                        str_isFlag = "1";
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });


        // The handler handles this after onCreate returns, so the prompt below can appear before
        // the loaded values arrive.
        handler.sendEmptyMessage(1);

        // Shows the prompt until "period_set" is stored. Only a save the server accepts (message 2)
        // writes that key.
        if(TextUtils.isEmpty(SPUtils.getInstance().getString("period_set", ""))){
            MsgDialog msgDialog = new MsgDialog(PeriodSetActivity.this, R.style.dialog);
            msgDialog.show();
            msgDialog.txt_msg.setText("请先设置保存经期周期和长度");
        }

    }

    /* 消息处理 */
    Handler handler = new Handler(){
        // The handler is created along with the activity, so messages run on the main thread; what
        // 1 loads, what 2 saves, and any other value is ignored.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1:
                    // The request URL is periodSetData with the member's period id appended, the
                    // same id that message 2 posts as "mberId".
                    RequstOkHttp.getInstance().Get(ServerApi.periodSetData+MyApp.userBean.getPeriodMerId(), new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Without the stored settings a save would post the defaults over them.
                            ToastUtils.showLong("获取失败,请重试");
                            // finish goes through runOnUiThread so the activity is closed on the
                            // main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so it is kept in strTemp for both
                            // the log and the parse.
                            String strTemp = response.body().string();
                            LogUtils.e("========经期周期信息========="+strTemp);
                            try {
                                JSONObject topObject = new JSONObject(strTemp);
                                // Any status other than 200 leaves the defaults in place with no
                                // toast, and the screen stays open.
                                if(topObject.getInt("status")==200){
                                    JSONObject jsonObject = topObject.getJSONObject("data");
                                    str_periodLength = jsonObject.getString("periodLength");
                                    str_intervalLength = jsonObject.getString("intervalLength");
                                    str_isFlag = jsonObject.getString("isFlag");        //0:开启  1:未开启

                                    // View updates go through runOnUiThread so they run on the
                                    // main thread, whatever thread the callback runs on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            txt_jqcd.setText(str_periodLength + "天");
                                            txt_zhouqicd.setText(str_intervalLength + "天");
                                            // Checked means "0", the enabled value; any other
                                            // string, including an unexpected one, unchecks the
                                            // switch.
                                            if(str_isFlag.equals("0")){
                                                switch_bt.setChecked(true);
                                            } else {
                                                switch_bt.setChecked(false);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e){
                                // The fields are assigned in order, so a missing key here can
                                // leave earlier fields already overwritten while the views still
                                // show the old values.
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                /* 设置经期周期信息 */
                case 2:
                    try {
                        JSONObject postObject = new JSONObject();
                        // The progress dialog is shown before the body is built so that either
                        // callback, or the catch below, can dismiss it.
                        ShowPregressDialog(PeriodSetActivity.this,false);
                        postObject.put("telPhone",MyApp.userBean.getTelPhone());
                        // The key is spelled "mberId" and carries the same period member id used
                        // in the load URL.
                        postObject.put("mberId",MyApp.userBean.getPeriodMerId());
                        postObject.put("periodLength",str_periodLength);
                        postObject.put("intervalLength",str_intervalLength);
                        postObject.put("isFlag",str_isFlag);

                        // All three settings are always sent together, so a change to one field
                        // also re-posts the current values of the other two.
                        RequstOkHttp.getInstance().Post(postObject, ServerApi.periodSetUpdate, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On a network failure the fields and screen stay as they were, so
                                // tapping save again re-posts the same values.
                                DismissPregressDialog(PeriodSetActivity.this);
                                ToastUtils.showLong("设置失败,请重试");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only a reply with code "0" marks the screen as set up and closes
                                // it; any other reply leaves it open.
                                String res = response.body().string();
                                LogUtils.e("=========设置经期周期====="+res);
                                DismissPregressDialog(PeriodSetActivity.this);
                                try {
                                    // A reply without a "code" key throws and is reported by the
                                    // catch below as a failure.
                                    if (!new JSONObject(res).getString("code").equals("0")) {
                                        ToastUtils.showLong("设置失败,请重试");
                                        return;
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showLong("设置失败,请重试");
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The true argument makes SPUtils commit the flag
                                        // synchronously, so it is stored before the screen closes.
                                        SPUtils.getInstance().put("period_set", "1", true);
                                        finish();
                                    }
                                });
                            }
                        });
                    } catch (Exception e){
                        // This catch covers a JSON put or the Post call throwing before any
                        // callback runs, and it removes the progress dialog shown above.
                        e.printStackTrace();
                        DismissPregressDialog(PeriodSetActivity.this);
                        ToastUtils.showLong("设置失败,请重试");
                    }
                    break;
            }
        }
    };

}
