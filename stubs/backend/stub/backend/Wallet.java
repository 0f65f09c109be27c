package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.errStatus;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

/**
 * Wallet endpoints of the backend stand-in: top-up amounts, top-up orders for Alipay and WeChat
 * Pay (paid only when {@link Billing} says so), and the balance history.
 */
class Wallet {
    private Wallet() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.on("/api/user/fundsRechargeSetting/query/active/all", req -> okCode(store.seed.getJSONArray("recharge")));
        b.on("/api/payment/ali/recharge/appRecharge", req -> {
            JSONObject payment = recharge(store, req);
            if (payment == null) {
                return errStatus("充值金额不正确");
            }
            JSONObject biz = new JSONObject();
            biz.put("out_trade_no", payment.getString("outTradeNo"));
            biz.put("total_amount", payment.getString("amount"));
            biz.put("subject", "余额充值");
            return okStatus("app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz.toJSONString(), "UTF-8") + "&sign_type=RSA2&sign=" + payment.getString("sign"));
        });
        b.on("/api/payment/wx/recharge/consumer/wx/appRecharge", req -> {
            JSONObject payment = recharge(store, req);
            return payment == null ? errStatus("充值金额不正确") : okStatus(wxPrepay(payment));
        });
        b.on("/api/user/vipMemberBalanceRecord/pageList", req -> {
            String memberId = JSONObject.parseObject(req.param("params")).getString("memberId");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.balanceRecords) {
                for (JSONObject record : store.balanceRecords) {
                    if (record.getString("memberId").equals(memberId)) {
                        rows.add(record);
                    }
                }
            }
            return okCode(Backend.page(rows, req.param("pageNum"), req.param("pageSize")));
        });
    }

    /** A top-up order of one of the offered amounts; paid at once when billing says so. */
    private static JSONObject recharge(Store store, Backend.Req req) throws Backend.Refused {
        final Store.Member member = req.member();
        String amount = req.param("rechargeAmount");
        JSONObject setting = null;
        JSONArray offered = store.seed.getJSONArray("recharge");
        for (int i = 0; i < offered.size(); i++) {
            if (offered.getJSONObject(i).getString("rechargeAmount").equals(amount)) {
                setting = offered.getJSONObject(i);
            }
        }
        if (setting == null) {
            return null;
        }
        final JSONObject bonus = setting;
        return store.newPayment(member, new BigDecimal(amount), () -> {
            store.moveBalance(member, new BigDecimal(bonus.getString("rechargeAmount")), "1", "余额充值");
            if (bonus.getBigDecimal("giveAmount") != null) {
                store.moveBalance(member, bonus.getBigDecimal("giveAmount"), "0", "充值赠送");
            }
            store.message(member, "102", "充值到账", "您充值的" + bonus.getString("rechargeAmount") + "元已到账。", "");
        });
    }

    /** The fields with which the app opens WeChat Pay for a payment. */
    static JSONObject wxPrepay(JSONObject payment) {
        JSONObject data = new JSONObject();
        data.put("partnerId", "YOUR_WX_MCH_ID");
        data.put("prepayId", "wx" + payment.getString("outTradeNo"));
        data.put("nonceStr", payment.getString("sign").substring(0, 16));
        data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("sign", payment.getString("sign"));
        return data;
    }
}
