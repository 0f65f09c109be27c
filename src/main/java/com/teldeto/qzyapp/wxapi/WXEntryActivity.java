/*
 * Turns the reply that the WeChat SDK sends back after a sign-in request into an EventBus event
 * for the screen waiting on it. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls onResp on this activity. onResp checks the reply, exchanges the
 * code for the token JSON through RequstOkHttp, and finishes the activity from inside the
 * request's callback. The OAuth host comes from the wx.api system property and defaults to
 * WeChat's public API. WXPayEntryActivity reuses this intent handling and replaces only onResp.
 */
package com.teldeto.qzyapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.ui.SetActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * WeChat's callback screen for sign-in. It trades the auth code for the user's openid and access
 * token at WeChat's OAuth, then posts them sticky: 10024 "openid,access_token" when SetActivity is
 * binding an account, else 10023 with the openid for LoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When handleIntent does not accept the intent, no callback will come, so the activity,
        // which sets no layout, finishes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest reply rather than the one that first created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A reply of another type or with a non-zero errCode, such as a cancelled or denied
        // sign-in, ends here with the failure toast, and no event is posted.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showLong("微信授权失败");
            finish();
            return;
        }
        // Read on the calling thread before the request starts and captured by the callback. If
        // SetActivity is anywhere in the back stack, the reply is treated as account binding;
        // otherwise it is treated as a login.
        final boolean bind = ActivityUtils.isActivityExistsInStack(SetActivity.class);
        String url = System.getProperty("wx.api", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                + "&secret=YOUR_WECHAT_APP_SECRET&code=" + ((SendAuth.Resp) baseResp).code + "&grant_type=authorization_code";
        RequstOkHttp.getInstance().Get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showLong("微信授权失败");
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed whatever the status; the status code is only logged.
                String res = response.body().string();
                LogUtils.e("==========微信授权========" + response.code());
                try {
                    JSONObject obj = new JSONObject(res);
                    // getString throws if the reply has no openid. The catch below then shows the
                    // toast and posts nothing.
                    String openid = obj.getString("openid");
                    if (bind) {
                        // For openid "ob7" and token "t1", the payload is "ob7,t1". Because the
                        // event is sticky, a subscriber that registers later still receives it.
                        EventBus.getDefault().postSticky(new EventMessage(10024, openid + "," + obj.getString("access_token")));
                    } else {
                        EventBus.getDefault().postSticky(new EventMessage(10023, openid));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("微信授权失败");
                }
                // Runs after both success and parse failure, so the activity never outlives the
                // request.
                finish();
            }
        });
    }
}
