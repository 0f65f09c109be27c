package stub.backend;

import com.alibaba.fastjson.JSONObject;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.errStatus;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

/**
 * Account endpoints of the backend stand-in: SMS codes, registration, the three ways to log in,
 * password reset, the member's profile, WeChat binding, and WeChat's own OAuth as a plain
 * stand-in (an auth code stands for the WeChat user "o" + code).
 */
class Accounts {
    private Accounts() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.on("/api/user/app-sign/send/sms", req -> {
            String phone = req.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return errCode("手机号格式不正确");
            }
            store.sendSms(phone);
            return okCode("发送成功", null);
        });
        b.on("/api/user/app-sign/sign", req -> {
            String phone = req.param("telPhone");
            JSONObject result = new JSONObject();
            if (store.byPhone(phone) != null) {
                result.put("code", "1");
                result.put("msg", "该手机号已注册");
            } else if (!store.useSms(phone, req.param("myCode"))) {
                result.put("code", "1");
                result.put("msg", "验证码错误");
            } else {
                Store.Member member = store.createMember(phone, req.param("password"));
                Store.Member referrer = store.byId(req.param("recommendId"));
                if (referrer != null) {
                    store.invite(referrer, member);
                }
                result.put("code", "0");
                result.put("msg", "注册成功");
            }
            return okStatus(result);
        });
        b.on("/api/auth/jwt/token", req -> {
            Store.Member member = store.byPhone(req.param("username"));
            if (member == null) {
                return errStatus("账号不存在");
            }
            if (!member.password.equals(req.param("password"))) {
                return errStatus("密码错误");
            }
            return okStatus(store.issueToken(member));
        });
        b.on("/api/user/app-sign/sms/login", req -> {
            String phone = req.param("telPhone");
            Store.Member member = store.byPhone(phone);
            if (member == null) {
                return errCode("该手机号未注册");
            }
            if (!store.useSms(phone, req.param("myCode"))) {
                return errCode("验证码错误");
            }
            JSONObject data = new JSONObject();
            data.put("token", store.issueToken(member));
            return okCode("登录成功", data);
        });
        b.on("/api/user/app-sign/update/password", req -> {
            String phone = req.param("telPhone");
            Store.Member member = store.byPhone(phone);
            if (member == null) {
                return errCode("该手机号未注册");
            }
            if (!store.useSms(phone, req.param("myCode"))) {
                return errCode("验证码错误");
            }
            member.password = req.param("newPassword");
            return okCode("修改成功", null);
        });
        b.on("/api/user/mbr-vip-member/info", req -> {
            Store.Member member = req.member();
            JSONObject info = member.toJson();
            int[] left = member.quotas(store.orders);
            info.put("buyCountToday", left[0]);
            info.put("buyCountMonth", left[1]);
            return okStatus(info);
        });
        b.on("/api/user/mbrLoginRecord/addMbrLoginRecord", req -> {
            JSONObject record = new JSONObject();
            record.put("telPhone", req.member().telPhone);
            record.put("loginType", req.param("loginType"));
            record.put("crtTime", Store.now());
            synchronized (store.loginRecords) {
                store.loginRecords.add(record);
            }
            return okStatus(null);
        });
        b.on("/api/app/wx/mp/oauth/login", req -> {
            String openId = req.param("openId");
            for (Store.Member member : store.members.values()) {
                if (!member.bindOpenId.isEmpty() && member.bindOpenId.equals(openId)) {
                    JSONObject data = new JSONObject();
                    data.put("token", store.issueToken(member));
                    return okCode("登录成功", data);
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("code", "0004");
            reply.put("msg", "该微信未绑定账号，请先注册并在设置中绑定微信");
            return reply;
        });
        b.on("/api/user/mbrVipMemberOauth/bindWxMpUser", req -> {
            Store.Member member = req.member();
            if (!member.id.equals(req.param("userId"))) {
                return errStatus("用户不匹配");
            }
            member.bindOpenId = req.param("openId");
            if (member.nickname.isEmpty()) {
                member.nickname = req.param("nickname");
            }
            return okStatus("绑定成功");
        });
        b.onPrefix("/api/user/mbrVipMemberOauth/unbindWxMpUser/", req -> {
            Store.Member member = req.member();
            if (member.bindOpenId.isEmpty() || !member.bindOpenId.equals(req.tail)) {
                return errStatus("未绑定该微信");
            }
            member.bindOpenId = "";
            return okStatus("解绑成功");
        });
        // WeChat's OAuth, a plain stand-in: the code "X" stands for the WeChat user "oX".
        b.on("/sns/oauth2/access_token", req -> {
            // Unlike WeChat, which also requires appid, secret and grant_type and rejects a wrong
            // or already used code with an errcode, this stub ignores those parameters and turns
            // any code, even a missing one ("onull"), into a token that never expires, and it
            // leaves out refresh_token and scope.
            JSONObject reply = new JSONObject();
            reply.put("openid", "o" + req.param("code"));
            reply.put("access_token", "at" + req.param("code"));
            reply.put("expires_in", 7200);
            return reply;
        });
        b.on("/sns/userinfo", req -> {
            // WeChat checks the token it issued; this stub only checks that the token is "at" plus
            // the openid without its leading "o". It always returns a unionid and an empty
            // headimgurl, and omits the other profile fields WeChat sends.
            JSONObject reply = new JSONObject();
            String openid = req.param("openid");
            if (openid == null || !("at" + openid.substring(1)).equals(req.param("access_token"))) {
                reply.put("errcode", 40001);
                reply.put("errmsg", "invalid credential");
                return reply;
            }
            reply.put("openid", openid);
            reply.put("unionid", "u" + openid);
            reply.put("nickname", "微信用户" + openid.substring(1));
            reply.put("headimgurl", "");
            return reply;
        });
    }
}
