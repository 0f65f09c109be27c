/*
 * Drives the forgot-password screen: the user enters a phone number, requests an SMS code, then
 * submits that code with a new password. One shared click listener validates the input and then
 * turns each action into a handler message. Message 1 posts the phone number to the send-SMS
 * endpoint, message 2 ticks the resend countdown, and message 3 posts the reset request. Network
 * replies arrive through okhttp3 callbacks. They start the countdown by sending message 2 back to
 * the handler, and they finish the screen when the reset succeeds.
 */
package com.teldeto.qzyapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ForGetPwdActivity extends BaseActivity{


    private View view_bar;
    private RelativeLayout rela_back;
    private EditText edit_phone ;
    private EditText edit_msg ;
    private TextView txt_send_msg;
    private TextView txt_regist;
    private EditText edit_pwd;
    private ImageView img_kejian;

    /**
     * One listener serves every clickable view and tells them apart by identity; validation
     * happens here, so the handler only receives a phone number that passed the simple mobile
     * check.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==rela_back){
                finish();
            }else if(v==txt_send_msg){
                if(TextUtils.isEmpty(edit_phone.getText().toString())){
                    ToastUtils.showLong("请输入手机号");
                    return;
                }
                if(!RegexUtils.isMobileSimple(edit_phone.getText().toString())){
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                // Message 1 sends the SMS request; the countdown starts only after the server
                // confirms it.
                handler.sendEmptyMessage(1);
            }else if(v==img_kejian){
                // isKejian records whether the password is shown; each click flips it and swaps
                // the transformation and the eye icon together so they stay in step.
                if(isKejian){
                    isKejian=false;
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Swapping the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    edit_pwd.setSelection(edit_pwd.getText().length());
                    img_kejian.setBackgroundResource(R.mipmap.biyan);
                }else{
                    isKejian=true;
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pwd.setSelection(edit_pwd.getText().length());
                    img_kejian.setBackgroundResource(R.mipmap.zhengyan);
                }
            }else if(v==txt_regist){
                // The reset needs all three fields; checks run in order phone, format, code,
                // password, and the first failure shows its own toast and stops.
                if(TextUtils.isEmpty(edit_phone.getText().toString())){
                    ToastUtils.showLong("请输入手机号");
                    return;
                }
                if(!RegexUtils.isMobileSimple(edit_phone.getText().toString())){
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                if(TextUtils.isEmpty(edit_msg.getText().toString())){
                    ToastUtils.showLong("请输入验证码");
                    return;
                }
                if(TextUtils.isEmpty(edit_pwd.getText().toString())){
                    ToastUtils.showLong("请输入密码");
                    return;
                }
                handler.sendEmptyMessage(3);
            }
        }
    };
    /**
     * Starts false, so the first click on the eye icon reveals the password.
     */
    private boolean isKejian=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwdactivity);

        view_bar=findViewById(R.id.view_bar);
        // The spacer is sized to the status bar height; the cast assumes its parent is a
        // LinearLayout and would throw otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        rela_back=findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        edit_phone = findViewById(R.id.edit_phone);

        edit_msg = findViewById(R.id.edit_msg);
        txt_send_msg= findViewById(R.id.txt_send_msg);
        txt_send_msg.setOnClickListener(listener);

        txt_regist=findViewById(R.id.txt_regist);
        txt_regist.setOnClickListener(listener);

        edit_pwd = findViewById(R.id.edit_pwd);
        img_kejian=findViewById(R.id.img_kejian);
        img_kejian.setOnClickListener(listener);
    }
    /**
     * Created with no Looper while the activity is constructed, so it runs on the main thread;
     * network callbacks reach the UI through it.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    ShowPregressDialog(ForGetPwdActivity.this,false);
                    try {
                        // The SMS request is sent as a form body with a single phone field.
                        FormBody.Builder params = new FormBody.Builder();
                        params.add("phone",edit_phone.getText().toString());
                        RequstOkHttp.getInstance().PostForm(params, ServerApi.SendMsg, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(ForGetPwdActivity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(ForGetPwdActivity.this);
                                String res=response.body().string();
                                LogUtils.e("=====发送短信======"+res);
                                try {
                                    JSONObject my=new JSONObject(res);
                                    // Only code "0" starts the countdown; any other code, or a
                                    // body that fails to parse, leaves the button as it was and
                                    // shows nothing.
                                    if(my.getString("code").equals("0")){
                                        handler.sendEmptyMessage(2);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception  e){
                        e.printStackTrace();
                        DismissPregressDialog(ForGetPwdActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
                // Countdown tick: shows the current value, then decrements. Starting from 60 the
                // ticks show 60 down to 1; the tick that shows 1 drops msg_time to 0 and
                // immediately restores the button, so it is usable again about 59 seconds after
                // the first tick.
                case 2:
                    txt_send_msg.setClickable(false);
                    txt_send_msg.setText("重新发送("+msg_time+")");
                    msg_time--;
                    if(msg_time<=0){
                        txt_send_msg.setClickable(true);
                        txt_send_msg.setText("发送验证码");
                        // Resetting to 60 lets the next successful send start a full countdown.
                        msg_time=60;
                    }else{
                        // Each tick schedules the next one a second later; onDestroy removes any
                        // pending tick.
                        handler.sendEmptyMessageDelayed(2,1000);
                    }
                    break;

                case 3:
                    ShowPregressDialog(ForGetPwdActivity.this,false);
                    // The reset request goes as JSON, unlike the form-encoded SMS request,
                    // carrying the phone, the new password and the SMS code.
                    JSONObject json=new JSONObject();
                    try{
                        json.put("telPhone",edit_phone.getText().toString());
                        json.put("newPassword",edit_pwd.getText().toString());
                        json.put("myCode",edit_msg.getText().toString());
                        RequstOkHttp.getInstance().Post(json, ServerApi.UpPwd, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(ForGetPwdActivity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(ForGetPwdActivity.this);
                                String res=response.body().string();
                                LogUtils.e("=========更改密码======="+res);
                                try{
                                    JSONObject my=new JSONObject(res);
                                    // The server message is shown for success and failure alike;
                                    // only code "0" closes the screen.
                                    ToastUtils.showLong(my.getString("msg"));
                                    if(my.getString("code").equals("0")){
                                        finish();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    ToastUtils.showLong("请求失败");
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        DismissPregressDialog(ForGetPwdActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left in the resend countdown; set back to 60 each time it reaches zero.
     */
    private int msg_time=60;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }
}
