/*
 * Drives the account screens under Robolectric against the backend that AppTest starts: password,
 * SMS and WeChat login, automatic login at start, registration, password reset, WeChat binding,
 * and logout. Each test types into views and clicks them as a user would. It then waits through
 * AppTest's helpers for a toast, a started activity or a change in the backend Store, whose Member
 * objects it also edits directly to set up state. WeChat's side is played by building
 * WXEntryActivity with a wechatReply intent, so the code exchange reaches the backend through the
 * wx.api property.
 */
package com.teldeto.qzyapp;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.ui.ForGetPwdActivity;
import com.teldeto.qzyapp.ui.LoginActivity;
import com.teldeto.qzyapp.ui.Msg_Login_Activity;
import com.teldeto.qzyapp.ui.RegistActivity;
import com.teldeto.qzyapp.ui.SetActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.StartOneActivity;
import com.teldeto.qzyapp.wxapi.WXEntryActivity;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Returns the login screen without waiting for the result. Callers then wait for a toast, or
     * pass it to next() to catch StartActivity.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pwd, password);
        click(login, R.id.txt_login);
        return login;
    }

    @Test
    public void passwordLoginReachesHome() {
        Store.Member member = member();
        // "123456" is the password that member() gives every new member.
        LoginActivity login = loginWith(member.telPhone, "123456");
        next(login, StartActivity.class);
        assertEquals(member.id, MyApp.userBean.getId());
        assertEquals(member.telPhone, SPUtils.getInstance().getString("account"));
    }

    @Test
    public void loginInputAndPasswordAreChecked() {
        Store.Member member = member();
        // Each loginWith builds a fresh screen. waitForToast reads only the latest toast, so the
        // three failures are checked one after another; "1391234" has too few digits to pass the
        // phone check.
        loginWith("1391234", "123456");
        waitForToast("手机号格式不正确");
        loginWith(member.telPhone, "");
        waitForToast("请输入密码");
        LoginActivity login = loginWith(member.telPhone, "654321");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void startLogsInWithStoredPassword() {
        Store.Member member = member();
        // Writes account, userpwd and onestart=false, so StartOneActivity tries to log in by
        // itself.
        remember(member);
        StartOneActivity start = Robolectric.setupActivity(StartOneActivity.class);
        next(start, StartActivity.class);
        assertEquals(member.id, MyApp.userBean.getId());
    }

    @Test
    public void startWithStalePasswordOpensLogin() {
        Store.Member member = member();
        remember(member);
        // Changes the password in the backend after the old one was stored, so the automatic login
        // fails and the app falls back to LoginActivity.
        member.password = "changed";
        StartOneActivity start = Robolectric.setupActivity(StartOneActivity.class);
        next(start, LoginActivity.class);
    }

    @Test
    public void startWithRefusedSessionOpensLogin() {
        remember(member());
        StartOneActivity start = Robolectric.setupActivity(StartOneActivity.class);
        // Waits for the first automatic login to save a token, then overwrites it with "expired".
        // The app must treat the next request made with that token as a refused session and open
        // login.
        waitUntil(() -> !SPUtils.getInstance().getString("token").isEmpty());
        SPUtils.getInstance().put("token", "expired", true);
        next(start, LoginActivity.class);
    }

    @Test
    public void smsLoginReachesHome() {
        Store.Member member = member();
        Msg_Login_Activity sms = Robolectric.setupActivity(Msg_Login_Activity.class);
        type(sms, R.id.edit_phone, member.telPhone);
        click(sms, R.id.txt_send_msg);
        // Waits both for the backend to issue a code and for the button to show its countdown
        // text, so the code read from the store is the one just sent.
        waitUntil(() -> backend.store.smsCode(member.telPhone) != null);
        waitUntil(() -> text(sms, R.id.txt_send_msg).startsWith("重新发送"));
        type(sms, R.id.edit_msg, backend.store.smsCode(member.telPhone));
        click(sms, R.id.txt_regist);
        next(sms, StartActivity.class);
        assertEquals(member.id, MyApp.userBean.getId());
    }

    @Test
    public void registerThenLogin() {
        // A fresh number, so registration never meets an existing member.
        String phone = newPhone();
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        type(regist, R.id.edit_phone, phone);
        click(regist, R.id.txt_send_msg);
        waitUntil(() -> backend.store.smsCode(phone) != null);
        type(regist, R.id.edit_msg, backend.store.smsCode(phone));
        type(regist, R.id.edit_pwd, "abc123");
        click(regist, R.id.txt_regist);
        // Registering before img_4 is clicked must be refused with this toast. The second click of
        // the register button follows the click on img_4.
        waitForToast("请同意《用户服务协议》");
        click(regist, R.id.img_4);
        click(regist, R.id.txt_regist);
        next(regist, StartActivity.class);
        assertEquals(phone, MyApp.userBean.getTelPhone());
    }

    @Test
    public void registerWithWrongCodeIsRefused() {
        String phone = newPhone();
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        type(regist, R.id.edit_phone, phone);
        click(regist, R.id.txt_send_msg);
        waitUntil(() -> backend.store.smsCode(phone) != null);
        // Types a code that cannot match: "111111" if the store issued "000000", otherwise
        // "000000".
        type(regist, R.id.edit_msg, "000000".equals(backend.store.smsCode(phone)) ? "111111" : "000000");
        type(regist, R.id.edit_pwd, "abc123");
        click(regist, R.id.img_4);
        click(regist, R.id.txt_regist);
        waitForToast("验证码错误");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void resetPasswordWithSmsCode() {
        Store.Member member = member();
        ForGetPwdActivity reset = Robolectric.setupActivity(ForGetPwdActivity.class);
        type(reset, R.id.edit_phone, member.telPhone);
        click(reset, R.id.txt_send_msg);
        waitUntil(() -> backend.store.smsCode(member.telPhone) != null);
        type(reset, R.id.edit_msg, backend.store.smsCode(member.telPhone));
        type(reset, R.id.edit_pwd, "newpass");
        click(reset, R.id.txt_regist);
        // The reset screen finishing means the reset went through; afterwards the old password
        // must fail and the new one must log in.
        waitUntil(reset::isFinishing);
        loginWith(member.telPhone, "123456");
        waitForToast("密码错误");
        next(loginWith(member.telPhone, "newpass"), StartActivity.class);
    }

    @Test
    public void resendCountdownStartsAgainFromSixty() {
        Store.Member member = member();
        ForGetPwdActivity reset = Robolectric.setupActivity(ForGetPwdActivity.class);
        type(reset, R.id.edit_phone, member.telPhone);
        click(reset, R.id.txt_send_msg);
        waitUntil(() -> text(reset, R.id.txt_send_msg).startsWith("重新发送"));
        // Idles 61 s, past the 60 s countdown, so the button shows its first label again. The
        // second send must then restart at 60 rather than carry on from an old count.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("发送验证码", text(reset, R.id.txt_send_msg));
        click(reset, R.id.txt_send_msg);
        waitUntil(() -> "重新发送(60)".equals(text(reset, R.id.txt_send_msg)));
    }

    /**
     * errCode 0 is ERR_OK, so WXEntryActivity goes on to exchange the code. As bindWechat asserts,
     * the backend's openid for a code is "o" followed by the code.
     */
    private static SendAuth.Resp authCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        return resp;
    }

    @Test
    public void wechatLoginOfBoundAccount() {
        Store.Member member = member();
        member.bindOpenId = "owx" + member.id;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.img_wechat_login);
        // With no SetActivity open, the exchange posts 10023, which the login screen turns into a
        // login of the member whose bindOpenId is "owx"+id.
        Robolectric.buildActivity(WXEntryActivity.class, wechatReply(WXEntryActivity.class, authCode("wx" + member.id))).setup();
        next(login, StartActivity.class);
        assertEquals(member.id, MyApp.userBean.getId());
    }

    @Test
    public void wechatLoginOfUnboundAccountIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // "nobody" yields an openid that no member holds, so the login screen must show the
        // not-bound toast and stay open.
        Robolectric.buildActivity(WXEntryActivity.class, wechatReply(WXEntryActivity.class, authCode("nobody"))).setup();
        waitForToast("该微信未绑定账号，请先注册并在设置中绑定微信");
        assertFalse(login.isFinishing());
    }

    private SetActivity settingsOf(Store.Member member) {
        LoginActivity login = loginWith(member.telPhone, "123456");
        next(login, StartActivity.class);
        // Opened only after the login has reached home, so it shows the signed-in member's binding
        // status.
        return Robolectric.setupActivity(SetActivity.class);
    }

    @Test
    public void bindWechat() {
        Store.Member member = member();
        SetActivity set = settingsOf(member);
        assertEquals("未绑定", text(set, R.id.txt_bind));
        click(set, R.id.rela_bind_wx);
        // SetActivity is open, so the exchange posts 10024 with "openid,access_token", and the
        // settings screen binds the account.
        Robolectric.buildActivity(WXEntryActivity.class, wechatReply(WXEntryActivity.class, authCode("b" + member.id))).setup();
        waitUntil(() -> "已绑定".equals(text(set, R.id.txt_bind)));
        assertEquals("ob" + member.id, member.bindOpenId);
        // The sticky event must be removed once handled, so that it cannot reach a later
        // subscriber.
        assertNull(EventBus.getDefault().getStickyEvent(EventMessage.class));
    }

    @Test
    public void bindWechatWithRefusedProfileFails() {
        Store.Member member = member();
        SetActivity set = settingsOf(member);
        // Posts the bind event directly with "expired" as the token. The settings screen must
        // report a failed binding, close its dialog and stay unbound.
        EventBus.getDefault().postSticky(new EventMessage(10024, "ob" + member.id + ",expired"));
        waitForToast("绑定失败");
        waitUntil(() -> !latestDialog().isShowing());
        assertEquals("未绑定", text(set, R.id.txt_bind));
    }

    @Test
    public void unbindWechat() {
        Store.Member member = member();
        // Starts already bound, so the click asks for confirmation in a dialog, and txt_ok
        // confirms it.
        member.bindOpenId = "oc" + member.id;
        SetActivity set = settingsOf(member);
        assertEquals("已绑定", text(set, R.id.txt_bind));
        click(set, R.id.rela_bind_wx);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitUntil(() -> "未绑定".equals(text(set, R.id.txt_bind)));
        assertTrue(member.bindOpenId.isEmpty());
    }

    @Test
    public void logoutOpensLoginAndForgetsPassword() {
        Store.Member member = member();
        SetActivity set = settingsOf(member);
        click(set, R.id.txt_loginout);
        next(set, LoginActivity.class);
        // Logout must empty the stored password as well as opening login.
        assertEquals("", SPUtils.getInstance().getString("userpwd"));
    }

    @Test
    public void logoutAfterWechatLoginDoesNotLogInAgain() {
        Store.Member member = member();
        member.bindOpenId = "owx2" + member.id;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // WeChat login leaves a sticky login event behind, so the check below makes sure that
        // event does not log the user straight back in after logout.
        Robolectric.buildActivity(WXEntryActivity.class, wechatReply(WXEntryActivity.class, authCode("wx2" + member.id))).setup();
        next(login, StartActivity.class);
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        click(set, R.id.txt_loginout);
        LoginActivity again = next(set, LoginActivity.class);
        // Runs the looper for a second, so that a late event would have had time to finish the new
        // login screen.
        settle();
        assertFalse(again.isFinishing());
    }
}
