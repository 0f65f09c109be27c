/*
 * Registers a new account from a phone number, an SMS code and a password, then logs in with the
 * same phone and password. The click listener checks the input and posts numbered messages to the
 * handler. The handler sends the requests, runs the resend countdown and reads the clipboard.
 * Several fields are shared across these steps: the countdown counter, the consent flag, the
 * password-visibility flag and the clipboard text. The clipboard text is read 1.5 seconds after
 * creation and shapes the registration body. A successful registration posts the login message,
 * and a successful login stores the token, opens the start screen and closes this one.
 */
package com.teldeto.qzyapp.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.wode.YSXYActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every request and every timed step goes through the handler field, identified by an integer
 * message code. Each step starts when the listener or a server callback posts one of those codes.
 */
public class RegistActivity extends BaseActivity {
    private EditText edit_msg, edit_phone, edit_pwd;
    private ImageView img_4, img_kejian;
    private TextView txt_send_msg, txt_regist, text_1;
    /**
     * Tracks the consent checkbox, which starts unticked. Registration is refused with a toast
     * until this is true.
     */
    private boolean isSelect = false;
    /**
     * When true, the password field shows plain text. It starts false, so the password is masked.
     */
    private boolean isKejian = false;
    /**
     * Stays empty until message 4 fills it. While it is empty, the registration body gets neither
     * sourceWay nor recommendId.
     */
    private String str_clipboard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registactivity);
        txt_regist = findViewById(R.id.txt_regist);
        txt_regist.setOnClickListener(listener);
        text_1 = findViewById(R.id.text_1);
        text_1.setText(Html.fromHtml("已阅读并同意《<font color=\'#d6238a\'>隐私政策</font>》"));
        text_1.setOnClickListener(listener);
        edit_msg = findViewById(R.id.edit_msg);
        edit_phone = findViewById(R.id.edit_phone);
        txt_send_msg = findViewById(R.id.txt_send_msg);
        txt_send_msg.setOnClickListener(listener);
        edit_pwd = findViewById(R.id.edit_pwd);
        img_4 = findViewById(R.id.img_4);
        img_4.setOnClickListener(listener);
        img_kejian = findViewById(R.id.img_kejian);
        img_kejian.setOnClickListener(listener);
        // Message 4 reads the clipboard after 1500 ms. A registration posted before then uses the
        // empty initial text.
        handler.sendEmptyMessageDelayed(4, 1500);
    }

    /**
     * Tells views apart by reference equality with the stored fields. A click on any other view
     * does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == text_1) {
                startActivity(new Intent(RegistActivity.this, YSXYActivity.class));
            } else if (view == txt_send_msg) {
                if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                } else {
                    // The SMS request (message 1) is posted only for a non-empty number that
                    // passes the RegexUtils simple mobile check.
                    if (RegexUtils.isMobileSimple(edit_phone.getText().toString())) {
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtils.showLong("手机号格式不正确");
                    }
                }
            } else if (view == txt_regist) {
                // Checks run in a fixed order: consent, then phone present, then phone format,
                // then code, then password. The first failure shows its toast and stops, and only
                // full success posts message 3.
                if (isSelect) {
                    if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                        ToastUtils.showLong("请输入手机号");
                    } else {
                        if (RegexUtils.isMobileSimple(edit_phone.getText().toString())) {
                            if (TextUtils.isEmpty(edit_msg.getText().toString())) {
                                ToastUtils.showLong("请输入验证码");
                            } else {
                                if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
                                    ToastUtils.showLong("请输入密码");
                                } else {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        } else {
                            ToastUtils.showLong("手机号格式不正确");
                        }
                    }
                } else {
                    ToastUtils.showLong("请同意《用户服务协议》");
                }
            } else if (view == img_4) {
                // Each tap flips the consent flag and swaps the checkbox image to match.
                if (isSelect) {
                    isSelect = false;
                    img_4.setBackgroundResource(R.mipmap.gou_b);
                } else {
                    isSelect = true;
                    img_4.setBackgroundResource(R.mipmap.gou_a);
                }
            } else if (view == img_kejian) {
                // Each tap switches between masked and plain text and swaps the eye icon. Changing
                // the transformation method is what makes the cursor reset necessary.
                if (isKejian) {
                    isKejian = false;
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_pwd.setSelection(edit_pwd.getText().length());//重新设置光标位置
                    img_kejian.setBackgroundResource(R.mipmap.biyan);
                } else {
                    isKejian = true;
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pwd.setSelection(edit_pwd.getText().length());//重新设置光标位置
                    img_kejian.setBackgroundResource(R.mipmap.zhengyan);
                }
            }
        }
    };
    /**
     * Message codes: 1 sends the SMS code, 2 is one countdown tick, 3 registers, 4 reads the
     * clipboard and 5 logs in. The field is initialised while the activity is constructed, so the
     * no-argument Handler binds to that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://短信验证码
                    ShowPregressDialog(RegistActivity.this, false);
                    try {
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("phone", edit_phone.getText().toString());
                        // The phone number is sent as a form field. The callback touches the
                        // countdown only by posting message 2.
                        RequstOkHttp.getInstance().PostForm(builder, ServerApi.SendMsg, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(RegistActivity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(RegistActivity.this);
                                String ms = response.body().string();
                                LogUtils.e("=====发送短信======" + ms);
                                try {
                                    JSONObject object = new JSONObject(ms);
                                    // Only a top-level code of "0" starts the countdown. Another
                                    // code, or a body that fails to parse, dismisses the dialog
                                    // and leaves the button unchanged, with no toast.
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
                        DismissPregressDialog(RegistActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
                // Each tick shows the current value, decrements it and re-posts itself after 1000
                // ms. Starting at 60, the label shows 60 down to 2. On the tick that shows 1, the
                // counter reaches 0 and the label is overwritten in the same pass. The button is
                // then re-enabled and the counter reset to 60, so a later send starts again from
                // 60.
                case 2:
                    txt_send_msg.setClickable(false);
                    txt_send_msg.setText("重新发送(" + msg_time + ")");
                    msg_time--;
                    if (msg_time <= 0) {
                        txt_send_msg.setClickable(true);
                        txt_send_msg.setText("发送验证码");
                        msg_time = 60;
                    } else {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 3:
                    ShowPregressDialog(RegistActivity.this, false);
                    try {
                        JSONObject json1 = new JSONObject();
                        json1.put("telPhone", edit_phone.getText().toString());
                        json1.put("password", edit_pwd.getText().toString());
                        json1.put("myCode", edit_msg.getText().toString());
                        json1.put("headPhoto", "");
                        // Builds the device code as manufacturer + "_" + model. The Android ID and
                        // MAC address are appended after that with no separator between them.
                        json1.put("deviceUniqueCode", new StringBuffer().append(DeviceUtils.getManufacturer()).append("_").append(DeviceUtils.getModel()).append(DeviceUtils.getAndroidID()).append(DeviceUtils.getMacAddress()).toString());
                        // The two source checks are independent, so if the clipboard contains both
                        // markers, device_qr_code wins because it is written second.
                        if (str_clipboard.indexOf("share_qr_code") != -1) {
                            json1.put("sourceWay", "share_qr_code");
                        }
                        if (str_clipboard.indexOf("device_qr_code") != -1) {
                            json1.put("sourceWay", "device_qr_code");
                        }
                        if (str_clipboard.indexOf("recommendId") != -1) {
                            // Strips the two key prefixes and keeps everything before the first
                            // "&". For example, "recommendId=123&sourceWay=share_qr_code" becomes
                            // "123&share_qr_code", which yields "123".
                            String cleaned = str_clipboard.replace("recommendId=", "").replace("sourceWay=", "");
                            json1.put("recommendId", cleaned.split("&")[0]);
                        }
                        RequstOkHttp.getInstance().Post(json1, ServerApi.SIGN, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(RegistActivity.this);
                                ToastUtils.showLong("请求失败");
                                LogUtils.e("=====请求失败======" + e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(RegistActivity.this);
                                final String ms = response.body().string();
                                LogUtils.e("=========注册结果======" + ms);
                                try {
                                    JSONObject json = new JSONObject(ms);
                                    // Unlike the SMS reply, the result code here is read inside
                                    // the data object. A missing data object lands in the catch
                                    // and shows the failure toast.
                                    JSONObject data = json.getJSONObject("data");
                                    if (data.getString("code").equals("0")) {
                                        // The true flag makes SPUtils commit synchronously, so the
                                        // phone and password are on disk before login is posted.
                                        SPUtils.getInstance().put("account", edit_phone.getText().toString(), true);
                                        SPUtils.getInstance().put("userpwd", edit_pwd.getText().toString(), true);
                                        ToastUtils.showLong("注册成功");
                                        // Message 5 reads the phone and password from the same
                                        // fields again, so the login uses exactly what was just
                                        // registered.
                                        handler.sendEmptyMessage(5);
                                    } else {
                                        // Any non-zero code shows the server's own msg text, and
                                        // the user stays on this screen.
                                        ToastUtils.showLong(data.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showLong("请求失败");
                                }
                            }
                        });
                    } catch (Exception e) {
                        DismissPregressDialog(RegistActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
                case 4://获取剪切板内容
                    str_clipboard = paste(RegistActivity.this);
                    LogUtils.e("=======复制剪切板=======" + str_clipboard);
                    break;
                case 5://登录
                    ShowPregressDialog(RegistActivity.this, false);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("username", edit_phone.getText().toString());
                        json.put("password", edit_pwd.getText().toString());
                        json.put("loginType", "3");
                        RequstOkHttp.getInstance().Post(json, ServerApi.TOKEN, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(RegistActivity.this);
                                ToastUtils.showLong("请求失败");
                                LogUtils.e("==========请求失败====="+e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(RegistActivity.this);
                                String ms = response.body().string();
                                // 响应中含有token，只记录状态码
                                LogUtils.e("==========登录结果====="+response.code());
                                try {
                                    final JSONObject json = new JSONObject(ms);
                                    // The login reply has a different shape from registration. It
                                    // carries an integer status, 200 for success, and the token as
                                    // the data string.
                                    if (json.getInt("status") == 200) {
                                        SPUtils.getInstance().put("token", json.getString("data"), true);
                                        // The token is saved before the start screen opens. finish
                                        // removes this screen from the back stack.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(RegistActivity.this, StartActivity.class));
                                                finish();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // getString throws if message is absent, so the
                                                // toast is wrapped in its own try.
                                                try {
                                                    ToastUtils.showShort(json.getString("message"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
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
                        DismissPregressDialog(RegistActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
            }
        }
    };
    /**
     * Counter for the resend countdown. It is declared after the handler but is read only when
     * messages run, by which time the initializer has set it to 60.
     */
    private int msg_time = 60;

    @Override
    protected void onDestroy() {
        // Passing null drops every pending message code, so a queued clipboard read or countdown
        // tick never runs after destruction.
        super.onDestroy();
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the text of the first clipboard item, or "" when there is no clipboard service, no
     * clip, no items or empty text.
     */
    public static String paste(Context context) {
        // Gets a handle to the clipboard service.
        String pasteData = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 没有剪切板或剪切板为空时直接返回
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        // 从数据集中获取（粘贴）第一条文本数据
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // If the item has no text, String.valueOf yields the four-character string "null".
            // That string is not empty, so it is returned.
            pasteData = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        }

        if (TextUtils.isEmpty(pasteData)) {
            return "";
        } else {
            return pasteData;
        }
    }

}
