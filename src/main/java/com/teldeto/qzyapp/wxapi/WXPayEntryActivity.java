/*
 * Handles WeChat Pay replies by replacing only onResp, so no OAuth exchange happens here. The
 * event is posted only for pay replies and is not sticky, so only subscribers registered at that
 * moment receive it. The activity finishes for every reply.
 */
package com.teldeto.qzyapp.wxapi;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.teldeto.qzyapp.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's callback screen: posts 10021 when the payment went through, else 10022.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.e("==========微信支付结果=====" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventMessage(baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 10021 : 10022, ""));
        }
        finish();
    }
}
