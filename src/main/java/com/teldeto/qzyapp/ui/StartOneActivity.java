/*
 * Runs the splash screen: it starts crash reporting, push and logging, animates a progress bar,
 * and logs in again with stored credentials before opening StartActivity or LoginActivity.
 * onCreate either shows the first-start agreement dialog, whose confirm button sends message 1, or
 * posts message 1 after 500 ms. Every step runs through one Handler. Message 1 starts the progress
 * ticks (message 3) and posts a token request, a good token reply schedules message 2, and message
 * 2 loads the user profile into MyApp.userBean. Every failure, whether network, status or parse,
 * ends on LoginActivity and finishes this activity.
 */
package com.teldeto.qzyapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.Bugly;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.wode.XieYiActivity;
import com.teldeto.qzyapp.ui.wode.YSXYActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class StartOneActivity extends BaseActivity {

    /**
     * Moved forward by message 3 up to 80, then set to 80 on a refused token or to 100 once the
     * profile loads.
     */
    private ProgressBar progress_horizontal;
    /**
     * Next value the tick writes; it counts from 0 up to 81.
     */
    private int pro_gre = 0;
    /**
     * Created with no Looper argument while the activity is built on the main thread, so it binds
     * to the main looper. That is why OkHttp callback threads can post message 2 to it and every
     * case may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                    JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
                    JPushInterface.init(getApplicationContext());     // 初始化 JPush
                    LogUtils.getConfig().setLogSwitch(true);
                    // Starts the progress ticks before branching, so the bar moves while the token
                    // request is in flight.
                    handler.sendEmptyMessage(3);
                    // An empty stored account means there is nothing to log in with, so the login
                    // screen opens without any request.
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString("account", ""))) {
                        startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                        StartOneActivity.this.finish();
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("username", SPUtils.getInstance().getString("account", ""));
                            jsonObject.put("password", SPUtils.getInstance().getString("userpwd", ""));
                            // The credentials sent are whatever the preferences hold under account
                            // and userpwd; loginType is sent as the string "3".
                            jsonObject.put("loginType", "3");
                            RequstOkHttp.getInstance().Post(jsonObject, ServerApi.TOKEN, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    ToastUtils.showLong("请求失败");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                            StartOneActivity.this.finish();
                                        }
                                    });

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read once into result and reused, since an
                                    // OkHttp response body can be consumed only once.
                                    String result = response.body().string();
                                    // the body carries the token, so only the HTTP code is logged
                                    LogUtils.e("==========登录结果=====" + response.code());
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // A missing status or data key makes the JSON call throw,
                                        // which lands in the catch below and opens the login
                                        // screen.
                                        int status = jsonObject.getInt("status");
                                        if (status == 200) {
                                            // The true flag commits the token at once, so it is
                                            // stored before message 2 fires 500 ms later.
                                            SPUtils.getInstance().put("token", jsonObject.getString("data"), true);
                                            handler.sendEmptyMessageDelayed(2, 500);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Sets 80 so the bar looks nearly full just before
                                                    // the login screen replaces this one.
                                                    progress_horizontal.setProgress(80);
                                                    startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                                    StartOneActivity.this.finish();
                                                }
                                            });

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                                StartOneActivity.this.finish();
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Reached if building or posting the request throws before any reply
                            // arrives; same fallback to the login screen as a failed response.
                            e.printStackTrace();
                            ToastUtils.showLong("请求失败");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                    StartOneActivity.this.finish();
                                }
                            });
                        }

                    }
                    break;
                case 2:
                    // Runs on the main thread because the handler is bound there, even though the
                    // token callback sent it.
                    RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                    StartOneActivity.this.finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            LogUtils.e("=========获取用户信息=====" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 200) {
                                    // Fastjson maps the data field onto UserBean and stores it in
                                    // the static MyApp.userBean; a null result falls through to
                                    // the login redirect below instead of opening StartActivity.
                                    MyApp.userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                                    if (MyApp.userBean != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progress_horizontal.setProgress(100);
                                                startActivity(new Intent(StartOneActivity.this, StartActivity.class));
                                                StartOneActivity.this.finish();
                                            }
                                        });
                                        // Returning here keeps the success path from also reaching
                                        // the login redirect.
                                        return;
                                    }

                                }
                                // A refused session or a reply without a member goes to the login screen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                        StartOneActivity.this.finish();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(StartOneActivity.this, LoginActivity.class));
                                        StartOneActivity.this.finish();
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 3:
                    // Writes the current value before incrementing, so ticks show 0 to 80: at 80
                    // it sets 80, moves to 81 and stops rescheduling, giving 81 ticks 50 ms apart,
                    // about four seconds in all.
                    progress_horizontal.setProgress(pro_gre);
                    pro_gre++;
                    if (pro_gre <= 80)
                        handler.sendEmptyMessageDelayed(3, 50);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.startoneactivity);
        progress_horizontal = findViewById(R.id.progress_horizontal);
        // The flag defaults to true, so a device with no stored value shows the agreement dialog
        // and waits for the user.
        if (SPUtils.getInstance().getBoolean("onestart", true)) {
            StartDialog startDialog = new StartDialog(StartOneActivity.this, R.style.dialog);
            // Outside touches cannot dismiss it, so the flow goes on only through one of its
            // buttons or the back key.
            startDialog.setCanceledOnTouchOutside(false);
            startDialog.show();
        } else {
            handler.sendEmptyMessageDelayed(1, 500);
        }

    }

    /**
     * Agreement dialog shown before startup. Its two links open the agreement screens and keep it
     * open, one button ends the process, and the confirm button starts the startup flow.
     */
    private class StartDialog extends Dialog {
        private TextView txt_yhxy;
        private TextView txt_yszc;
        private TextView txt_baibai;
        private TextView txt_ok;

        public StartDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.start_dialog);
            txt_yhxy = findViewById(R.id.txt_yhxy);
            txt_yszc = findViewById(R.id.txt_yszc);
            txt_baibai = findViewById(R.id.txt_baibai);
            txt_ok = findViewById(R.id.txt_ok);

            txt_yhxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(StartOneActivity.this, XieYiActivity.class));
                }
            });

            txt_yszc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(StartOneActivity.this, YSXYActivity.class));
                }
            });

            txt_baibai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.exit(0);
                }
            });

            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends message 1 at once, without the 500 ms delay used when the dialog is
                    // not shown.
                    handler.sendEmptyMessage(1);
                    dismiss();
                }
            });

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first back press, not key repeats, finishes the splash activity, and the
            // startup flow then never starts.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                StartOneActivity.this.finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}
