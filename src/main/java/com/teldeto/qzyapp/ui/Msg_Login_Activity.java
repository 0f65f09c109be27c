/*
 * Logs in by phone number and SMS code. Button clicks are checked locally, then posted as handler
 * messages: 1 sends the SMS request, 2 drives the resend countdown, and 3 posts the login. The
 * OkHttp callbacks run off the main thread, so they return to it through message 2 or
 * runOnUiThread. A successful login stores the returned token, opens StartActivity and closes this
 * screen.
 */
package com.teldeto.qzyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Msg_Login_Activity extends BaseActivity {
    /**
     * A spacer whose height onCreate sets to the status-bar height, so the content below clears
     * the status bar.
     */
    private View view_bar;
    private RelativeLayout rela_back;
    private EditText edit_phone;
    private EditText edit_msg;
    private TextView txt_send_msg;
    private TextView txt_regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_login_activity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams(); //取view_bar当前的布局参数
        linearParams.height = BarUtils.getStatusBarHeight(Msg_Login_Activity.this);// 高度设为状态栏高度
        view_bar.setLayoutParams(linearParams); //应用布局参数
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        edit_phone = findViewById(R.id.edit_phone);
        edit_msg = findViewById(R.id.edit_msg);
        txt_send_msg = findViewById(R.id.txt_send_msg);
        txt_send_msg.setOnClickListener(listener);
        txt_regist = findViewById(R.id.txt_regist);
        txt_regist.setOnClickListener(listener);
    }

    /**
     * Both actions reject an empty or malformed phone number first. Only login also requires a
     * non-empty code. Neither action makes a request here; each only queues a handler message.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_send_msg) {
                if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                } else if (!RegexUtils.isMobileSimple(edit_phone.getText().toString())) {
                    ToastUtils.showLong("手机号格式不正确");
                } else {
                    handler.sendEmptyMessage(1);
                }
            } else if (v == txt_regist) {
                if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                } else if (!RegexUtils.isMobileSimple(edit_phone.getText().toString())) {
                    ToastUtils.showLong("手机号格式不正确");
                } else if (TextUtils.isEmpty(edit_msg.getText().toString())) {
                    ToastUtils.showLong("请输入验证码");
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }
    };
    /**
     * The no-argument Handler is created while the activity is being built on the main thread, so
     * handleMessage runs there. That allows it to touch views and to be the target the network
     * callbacks post back to.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The dialog opens before the request, and every exit path below (onFailure,
                    // onResponse, the catch) dismisses it.
                    ShowPregressDialog(Msg_Login_Activity.this, false);
                    try {
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("phone", edit_phone.getText().toString());
                        RequstOkHttp.getInstance().PostForm(builder, ServerApi.SendMsg, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(Msg_Login_Activity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(Msg_Login_Activity.this);
                                String result = response.body().string();
                                LogUtils.e("=====发送短信======" + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // Only code "0" starts the countdown. Any other code, or
                                    // unparseable JSON, leaves the button clickable with no
                                    // message shown.
                                    if (object.getString("code").equals("0")) {
                                        handler.sendEmptyMessage(2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        DismissPregressDialog(Msg_Login_Activity.this);
                        ToastUtils.showLong("请求失败");
                    }


                    break;
                // Each tick shows msg_time and then decrements it. Starting at 60, the label shows
                // 60, 59 … 2 one second apart. On the tick that shows 1 the value reaches 0, so
                // the label is reset straight away and 1 is never seen.
                case 2:
                    txt_send_msg.setClickable(false);
                    txt_send_msg.setText("重新发送(" + msg_time + ")");
                    msg_time--;
                    if (msg_time <= 0) {
                        txt_send_msg.setClickable(true);
                        txt_send_msg.setText("发送验证码");
                        // Restores the full 60 so the next successful send counts down from the
                        // start again.
                        msg_time = 60;
                    } else {
                        // The button was made unclickable above, so no second send can start a
                        // parallel chain of tick messages.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;

                // Sends the phone and code as a JSON body. The server's "msg" text is shown as a
                // toast whatever the code is.
                case 3:
                    ShowPregressDialog(Msg_Login_Activity.this, false);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("telPhone", edit_phone.getText().toString());
                        object.put("myCode", edit_msg.getText().toString());
                        RequstOkHttp.getInstance().Post(object, ServerApi.smslogin, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(Msg_Login_Activity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(Msg_Login_Activity.this);
                                String result = response.body().string();
                                // 响应中含token，不记录响应内容
                                LogUtils.e("=========短信验证码登录=======" + response.code());
                                try {
                                    JSONObject object = new JSONObject(result);
                                    ToastUtils.showLong(object.getString("msg"));
                                    if (object.getString("code").equals("0")) {
                                        // Stores the token under "token" in shared preferences.
                                        // Passing true commits the write instead of applying it in
                                        // the background.
                                        SPUtils.getInstance().put("token", object.getJSONObject("data").getString("token"), true);
                                        // Starting an activity and finishing must happen on the
                                        // main thread, and onResponse runs on OkHttp's thread.
                                        // finish() takes the login screen off the back stack.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(Msg_Login_Activity.this, StartActivity.class));
                                                finish();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showLong("请求失败");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        DismissPregressDialog(Msg_Login_Activity.this);
                        ToastUtils.showLong("请求失败");
                    }


                    break;
            }
        }
    };
    /**
     * The countdown value shared across repeated message-2 ticks. It is only changed inside case
     * 2.
     */
    private int msg_time = 60;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }
}
