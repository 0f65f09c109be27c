/*
 * Runs the account settings screen: each row is wired to one shared click listener that closes the
 * screen, logs out, opens another screen, shows a toast, or starts WeChat binding or unbinding.
 * Binding is split in two. A click sends a WeChat authorization request, and the result later
 * comes back as a sticky EventBus message. That message is used to fetch the WeChat profile and
 * then post the bind to the server. The text of txt_bind acts as the shared bind state: onResume
 * sets it from MyApp.userBean, the network callbacks update it, and the bind row's click reads it
 * back to choose between binding and unbinding.
 */
package com.teldeto.qzyapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.TsDialog;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.order.AdviceActivity;
import com.teldeto.qzyapp.ui.wode.AboutMeActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SetActivity extends BaseActivity {
    private View view_bar;
    /**
     * Each row is matched by reference in the shared listener, so every row must be both looked up
     * and given that listener in onCreate.
     */
    private RelativeLayout rela_back,rela_about,rela_adv,rela_up_pwd,rela_zx,rela_clear,rela_bind_wx;
    /**
     * txt_bind only displays the state and has no listener; its exact text is compared against the
     * unbound label when the bind row is clicked.
     */
    private TextView txt_loginout,txt_bind;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast assumes view_bar sits in a LinearLayout; with any other parent this throws
        // ClassCastException. The spacer then takes the status bar's height so content starts
        // below it.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        linearParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(linearParams);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_loginout = findViewById(R.id.txt_loginout);
        txt_loginout.setOnClickListener(listener);
        rela_about = findViewById(R.id.rela_about);
        rela_about.setOnClickListener(listener);
        rela_adv = findViewById(R.id.rela_adv);
        rela_adv.setOnClickListener(listener);
        rela_up_pwd = findViewById(R.id.rela_up_pwd);
        rela_up_pwd.setOnClickListener(listener);
        txt_bind = findViewById(R.id.txt_bind);
        rela_zx = findViewById(R.id.rela_zx);
        rela_zx.setOnClickListener(listener);
        rela_clear = findViewById(R.id.rela_clear);
        rela_clear.setOnClickListener(listener);
        rela_bind_wx = findViewById(R.id.rela_bind_wx);
        rela_bind_wx.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed every time the screen comes back to the foreground. When userBean
        // is null, the label keeps whatever text it already had.
        if (MyApp.userBean!=null){
            // getIsBind 0 means unbound; any other value shows as bound.
            if (MyApp.userBean.getIsBind()==0){
                txt_bind.setText("未绑定");
            }else{
                txt_bind.setText("已绑定");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice, hence the guard. Registering also immediately delivers any
        // pending sticky message, so an auth result posted while this screen was hidden still
        // arrives.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 接收消息
     *
     * @param eventMessage
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Messages of any other type are ignored and stay sticky for other subscribers.
        if (eventMessage.getType() == 10024) {
            // The message is removed before any work starts; otherwise each later onStart
            // re-registration would deliver it again and repeat the bind.
            EventBus.getDefault().removeStickyEvent(eventMessage);
            ShowPregressDialog(this);
            JSONObject json = new JSONObject();
            try {
                // The message is read as "openid,access_token", so "abc,xyz" gives openid abc and
                // token xyz. A message without a comma throws here, before any request is made,
                // and lands in the outer catch.
                String str_openid = eventMessage.getMessage().split(",")[0];
                String str_access_token = eventMessage.getMessage().split(",")[1];
                // The base host can be replaced through the wx.api system property. This first
                // request fetches the user's WeChat profile using the token and openid from the
                // message.
                RequstOkHttp.getInstance().Get(System.getProperty("wx.api", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + str_access_token + "&openid=" + str_openid, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DismissPregressDialog(SetActivity.this);
                        ToastUtils.showLong("绑定失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in res for both logging
                        // and parsing.
                        String res = response.body().string();
                        LogUtils.e("==========获取微信用户信息========="+res);
                        try {
                            JSONObject obj = new JSONObject(res);
                            json.put("bindType", 2);//绑定类型
                            json.put("openId", str_openid);
                            // If MyApp.userBean is null here, the resulting exception goes to the
                            // catch below and shows the bind-failed toast.
                            json.put("userId", MyApp.userBean.getId());
                            // getString throws when the profile reply lacks unionid, nickname or
                            // headimgurl, so a partial reply never reaches the bind request and
                            // ends as a failed binding.
                            json.put("unionId", obj.getString("unionid"));
                            json.put("nickname", obj.getString("nickname"));
                            json.put("avatarUrl", obj.getString("headimgurl"));
                            // The server bind request is sent only after the profile has been
                            // parsed, so it always includes the unionid, nickname and avatar URL.
                            RequstOkHttp.getInstance().Post(json, ServerApi.bindWxMpUser, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    DismissPregressDialog(SetActivity.this);
                                    ToastUtils.showLong("微信绑定失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The progress dialog is closed before the reply is parsed, so
                                    // it also goes away when the reply is not valid JSON.
                                    DismissPregressDialog(SetActivity.this);
                                    String res = response.body().string();
                                    LogUtils.e("===========微信绑定结果======"+res);
                                    try {
                                        JSONObject obj = new JSONObject(res);
                                        // Only status 200 counts as success. Any other status
                                        // gives no toast and leaves the label unchanged.
                                        if (obj.getInt("status")==200){
                                            ToastUtils.showLong("绑定成功");
                                            // The label change is posted through runOnUiThread so
                                            // the view is only touched on the main thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    txt_bind.setText("已绑定");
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
                            DismissPregressDialog(SetActivity.this);
                            ToastUtils.showLong("绑定失败");
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single listener serves every row and picks the branch by comparing the clicked view with
     * each field.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_loginout) {
                // The saved account and password are cleared with commit set to true, so the write
                // is finished before the screen changes.
                SPUtils.getInstance().put("account", "", true);
                SPUtils.getInstance().put("userpwd", "", true);
                // StartActivity and MainActivity are finished first, so pressing back from the
                // login screen cannot return to a logged-in screen.
                ActivityUtils.finishActivity(StartActivity.class);
                ActivityUtils.finishActivity(MainActivity.class);
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                finish();
            } else if (v == rela_about) {
                startActivity(new Intent(SetActivity.this, AboutMeActivity.class));
            } else if (v == rela_zx) {
                ToastUtils.showLong("请联系客服。");
            } else if (v == rela_adv) {
                startActivity(new Intent(SetActivity.this, AdviceActivity.class));
            } else if (v == rela_up_pwd) {
                startActivity(new Intent(SetActivity.this, ForGetPwdActivity.class));
            } else if (v == rela_clear) {
                ToastUtils.showLong("清除成功");
            }else if(v == rela_bind_wx){
                // The visible label decides the action: the unbound text starts authorization, and
                // any other text offers to unbind.
                if (txt_bind.getText().toString().equals("未绑定")){
                    api = WXAPIFactory.createWXAPI(SetActivity.this, "YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope is what the later /sns/userinfo call needs. Adding
                    // the current time to state makes each request's state different.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test" + System.currentTimeMillis();
                    api.sendReq(req);
                }else{
                    TsDialog tsDialog = new TsDialog(SetActivity.this, R.style.dialog);
                    tsDialog.show();
                    tsDialog.txt_msg.setText("确定解绑当前账户吗？");
                    tsDialog.txt_cancler.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tsDialog.dismiss();
                        }
                    });
                    tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowPregressDialog(SetActivity.this);
                            FormBody.Builder heads = new FormBody.Builder();
                            // The bound openid is sent twice: as a form field and appended to the
                            // unbind URL.
                            heads.add("openid",MyApp.userBean.getBindOpenId());
                            RequstOkHttp.getInstance().PostForm(heads, ServerApi.unbindWxMpUser + MyApp.userBean.getBindOpenId(), new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    DismissPregressDialog(SetActivity.this);
                                    ToastUtils.showLong("解绑失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    DismissPregressDialog(SetActivity.this);
                                    String res = response.body().string();
                                    LogUtils.e("=========微信解绑========"+res);
                                    try {
                                        JSONObject obj = new JSONObject(res);
                                        // Only status 200 resets the label to unbound, but the
                                        // server's data text is shown as a toast for any status
                                        // that parses.
                                        if (obj.getInt("status")==200){
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    txt_bind.setText("未绑定");
                                                }
                                            });
                                        }
                                        ToastUtils.showLong(obj.getString("data"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The confirm dialog closes as soon as the request is queued, without
                            // waiting for the reply; the progress dialog covers the wait.
                            tsDialog.dismiss();
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onStart, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
