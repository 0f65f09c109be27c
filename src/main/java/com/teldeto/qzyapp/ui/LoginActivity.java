/*
 * Drives the login screen, offering password login, WeChat authorization and links to
 * registration, password reset and SMS login. A password login goes through handler message 1,
 * which posts the credentials. On a status of 200 it stores the returned token with the account
 * and password, then opens StartActivity. WeChat login happens in two steps: a click sends an
 * authorization request through the WeChat SDK. The result later arrives as a sticky EventBus
 * message of type 10023, whose text is sent as the openId to the server's WeChat login. Both paths
 * end by opening StartActivity and finishing this screen.
 */
package com.teldeto.qzyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

   private TextView txt_creat;
   private EditText edit_phone;
   private EditText edit_pwd;
    private TextView txt_login;
    private ImageView img_kejian;
    private TextView txt_forget;
    private ImageView img_wechat_login;
    private IWXAPI api;
    private TextView txt_dx_login;


    /**
     * One listener serves every clickable view, telling them apart by identity; navigation clicks
     * start the target activity and keep this one on the back stack.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==txt_creat){
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
            }else if(v==img_kejian){
                // isKejian tracks whether the password is visible; the eye icon and the
                // transformation flip together, and the cursor is put back at the end after the
                // swap.
                if(isKejian){
                    isKejian=false;
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_pwd.setSelection(edit_pwd.getText().length());
                    img_kejian.setBackgroundResource(R.mipmap.biyan);
                }else{
                    isKejian=true;
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pwd.setSelection(edit_pwd.getText().length());
                    img_kejian.setBackgroundResource(R.mipmap.zhengyan);
                }
            }else if(v==txt_login){
               // Checks run phone present, phone format, password present; the first failure shows
               // its toast and the request is not sent.
               if(TextUtils.isEmpty(edit_phone.getText().toString())){
                   ToastUtils.showLong("请输入手机号");
                   return;
               }
                if(!RegexUtils.isMobileSimple(edit_phone.getText().toString())){
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                if(TextUtils.isEmpty(edit_pwd.getText().toString())){
                    ToastUtils.showLong("请输入密码");
                    return;
                }
                handler.sendEmptyMessage(1);
            }else if(v==txt_forget){
                startActivity(new Intent(LoginActivity.this,ForGetPwdActivity.class));
            }else if(v==img_wechat_login){
                // A new WeChat API object is created on each click from the app id given here.
                api = WXAPIFactory.createWXAPI(LoginActivity.this,"YOUR_WECHAT_APP_ID");
                SendAuth.Req req=new SendAuth.Req();
                // snsapi_userinfo asks the user to grant access to their profile; the state has
                // the current time appended, so each request carries a different value.
                req.scope="snsapi_userinfo";
                req.state="wechat_sdk_demo_test"+System.currentTimeMillis();
                api.sendReq(req);
            }else if(v==txt_dx_login){
                startActivity(new Intent(LoginActivity.this,Msg_Login_Activity.class));
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginactivity);

        txt_creat=findViewById(R.id.txt_creat);
        txt_creat.setOnClickListener(listener);

        edit_phone = findViewById(R.id.edit_phone);

        edit_pwd=findViewById(R.id.edit_pwd);

        txt_login = findViewById(R.id.txt_login);
        txt_login.setOnClickListener(listener);

        img_kejian=findViewById(R.id.img_kejian);
        img_kejian.setOnClickListener(listener);

        txt_forget=findViewById(R.id.txt_forget);
        txt_forget.setOnClickListener(listener);

        img_wechat_login=findViewById(R.id.img_wechat_login);
        img_wechat_login.setOnClickListener(listener);
        txt_dx_login=findViewById(R.id.txt_dx_login);
        txt_dx_login.setOnClickListener(listener);


        // Clears the onestart flag whenever this screen is created; the third argument makes
        // SPUtils commit the write at once instead of applying it later.
        SPUtils.getInstance().put("onestart",false,true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so a destroyed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sticky delivery hands over, on the main thread, an event that was posted before this screen
     * registered; only type 10023 is acted on.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg){
        if(msg.getType()==10023){
            // Removing the sticky event stops it from being delivered again when a later instance
            // registers, which would repeat the login.
            EventBus.getDefault().removeStickyEvent(msg);
            ShowPregressDialog(LoginActivity.this);
            Map<String,Object> map=new HashMap<>();
            map.put("openId",msg.getMessage());
            // The openId is sent on a GET request as a query parameter built by getUrl.
            RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.wxlogin, map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DismissPregressDialog(LoginActivity.this);
                    ToastUtils.showLong("登录失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    DismissPregressDialog(LoginActivity.this);
                    String res=response.body().string();
                    // the body carries the session token, so only the HTTP status is logged
                    LogUtils.e("===========微信登录======"+response.code());
                    try{
                       JSONObject my=new JSONObject(res);
                       // This endpoint reports through a string code: "0004" shows the server's
                       // message, "0" logs in, and any other code does nothing visible.
                       if(my.getString("code").equals("0004")){
                           ToastUtils.showLong(my.getString("msg"));
                       }else if(my.getString("code").equals("0")){
                           // The token sits under data.token here, unlike the password login,
                           // where data itself is the token.
                           String token=my.getJSONObject("data").getString("token");
                           SPUtils.getInstance().put("token",token,true);
                           // okhttp3 Callback methods run on a background thread, so opening the
                           // next screen and finishing are posted to the main thread.
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   startActivity(new Intent(LoginActivity.this,StartActivity.class));
                                   finish();
                               }
                           });
                       }
                    }catch (Exception e){
                       e.printStackTrace();
                       ToastUtils.showLong("登录失败");
                    }
                }
            });
        }
    }

    private boolean isKejian=false;

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled: it sends the password login, built from fields the click
            // listener has already validated.
            if(msg.what==1){
                ShowPregressDialog(LoginActivity.this,false);
                JSONObject json=new JSONObject();
                try{
                    json.put("username",edit_phone.getText().toString());
                    json.put("password",edit_pwd.getText().toString());
                    // loginType is sent as the fixed string "3" with every password login.
                    json.put("loginType","3");
                    RequstOkHttp.getInstance().Post(json, ServerApi.TOKEN, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        DismissPregressDialog(LoginActivity.this);
                            ToastUtils.showLong("请求失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(LoginActivity.this);
                            String res=response.body().string();
                            // the body carries the session token, so only the HTTP status is logged
                            LogUtils.e("==========登录结果====="+response.code());
                            try{
                                final JSONObject my=new JSONObject(res);
                                // Success here is a numeric status of 200, not the string code
                                // used by the other requests.
                                if(my.getInt("status")==200){
                                    // The whole data string is stored as the token and committed
                                    // at once.
                                    SPUtils.getInstance().put("token",my.getString("data"),true);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The account and password are read from the fields on
                                            // the main thread and saved alongside the token before
                                            // StartActivity opens.
                                            SPUtils.getInstance().put("account",edit_phone.getText().toString(),true);
                                            SPUtils.getInstance().put("userpwd",edit_pwd.getText().toString(),true);
                                            startActivity(new Intent(LoginActivity.this,StartActivity.class));
                                            finish();
                                        }
                                    });
                                }else{
                                    // Any other status shows the server's message field; the
                                    // lookup is wrapped because message may be missing.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ToastUtils.showShort(my.getString("message"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }catch (Exception e){
                                // A body that is not JSON or lacks status is only logged, and no
                                // toast is shown.
                                e.printStackTrace();
                            }

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    DismissPregressDialog(LoginActivity.this);
                    ToastUtils.showLong("请求失败");
                }
            }
        }
    };
}
