/*
 * Receives JPush callbacks for the app. Most callbacks only log or defer to the superclass. A
 * notification-button click opens StartActivity. Custom messages go to processCustomMessage, which
 * branches on the exact title. "握手" posts a handshake to the server and opens BuyActivity for the
 * machine's onlyNo. "出货结果" forwards the text on EventBus, and "退出" closes the shipment and buy
 * screens. "再次购买" closes ShipmentActivity only when it is on top, and any other title is ignored.
 */
package com.teldeto.qzyapp;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.BuyActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JGuangReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.e("[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageOpened] " + notificationMessage);

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.e("[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        Intent intent1 = new Intent(context, StartActivity.class);
        // A receiver context has no activity task, so NEW_TASK is required to start an activity
        // from here.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
        if (nActionExtra == null) {
            LogUtils.e("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The three known extras only log; the extra does not change what is launched.
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.e("[onMultiActionClicked] 用户点击通知栏按钮一");

        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.e("[onMultiActionClicked] 用户点击通知栏按钮二");

        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.e("[onMultiActionClicked] 用户点击通知栏按钮三");

        } else {
            LogUtils.e("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageArrived] " + notificationMessage);


    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageDismiss] " + notificationMessage);

    }

    @Override
    public void onRegister(Context context, String s) {
        LogUtils.e("[onRegister] " + s);


    }

    @Override
    public void onConnected(Context context, boolean b) {
        LogUtils.e("[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.e("[onCommandResult] " + cmdMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The four operator-result callbacks only defer to the superclass and add nothing.
        super.onTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 处理极光与硬件自定义消息
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {

        // Titles are compared exactly; a title that matches none of the four branches does
        // nothing.
        if (customMessage.title.equals("握手")) {
            try {
                // The message body must be a JSON object; if parsing fails, the catch below logs
                // it, and no request is sent and no screen opens.
                JSONObject jsonObject = new JSONObject(customMessage.message);
                // Builds the phone's id from the logged-in user; if MyApp.userBean is null, the
                // NullPointerException lands in the same catch.
                jsonObject.put("deviceId", "phone_" + MyApp.userBean.getId());
                LogUtils.e("=======握手参数=====" + jsonObject.toString());
                // Both callbacks only log the outcome; nothing retries.
                RequstOkHttp.getInstance().Post(jsonObject, ServerApi.RES, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("=======握手失败=====" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtils.e("=======握手结果=====" + response.toString());
                        // Closing the response releases the connection; the body is never read.
                        response.close();
                    }
                });
                // Paired with the machine named by "onlyNo": its goods open for buying from the phone.
                MyApp.STR_onlyNo = jsonObject.getString("onlyNo");
                // The onlyNo is also kept in MyApp.STR_onlyNo, so other code can read it without
                // the intent.
                context.startActivity(new Intent(context, BuyActivity.class).putExtra("onlyNo", MyApp.STR_onlyNo)
                        .putExtra("phoneId", jsonObject.getString("deviceId")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("=======握手失败=2====" + e.toString());

            }
        } else if (customMessage.title.equals("出货结果")) {
            // Subscribers recognise this event by the code 10086; the raw message string is passed
            // on unparsed.
            EventBus.getDefault().post(new EventMessage(10086, customMessage.message));
        } else if (customMessage.title.equals("退出")) {
            // Closes ShipmentActivity first and then BuyActivity, which clears both screens of the
            // purchase flow.
            ActivityUtils.finishActivity(ShipmentActivity.class);
            ActivityUtils.finishActivity(BuyActivity.class);
        } else if (customMessage.title.equals("再次购买")) {
            // If ShipmentActivity is open but not on top, nothing is closed.
            if (ActivityUtils.getTopActivity() instanceof ShipmentActivity) {



                ActivityUtils.finishActivity(ShipmentActivity.class);
            }

        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The superclass is called first, and the settings state is then only logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtils.e("[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
