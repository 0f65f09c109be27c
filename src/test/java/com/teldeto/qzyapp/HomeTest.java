/*
 * Covers the home screen and what it leads to: balance and recent completed orders, the tiles that
 * start other screens, QR scans from another brand, the main tab screen and its recreation, the
 * notification prompt, top-ups through the recharge screen and WeChat Pay, and two push messages.
 * State is set up by writing to the backend Store's members and orders. Billing.paid decides
 * whether a top-up counts as paid and is reset after each test. Screens opened by next() can be
 * resumed or recreated through AppTest's controllers, and opens() checks which activity a click
 * starts.
 */
package com.teldeto.qzyapp;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.RechargeActivity;
import com.teldeto.qzyapp.ui.RechargeOkActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.Fragment.FragmentFive;
import com.teldeto.qzyapp.ui.Fragment.FragmentOne;
import com.teldeto.qzyapp.ui.Selfhelp.MapMainActivity;
import com.teldeto.qzyapp.ui.order.AdviceActivity;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;
import com.teldeto.qzyapp.ui.period.PeriodActivity;
import com.teldeto.qzyapp.ui.period.FamilyListActivityWo;
import com.teldeto.qzyapp.ui.wode.QbActivity;
import com.teldeto.qzyapp.ui.SetActivity;
import com.teldeto.qzyapp.wxapi.WXPayEntryActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.backend.Billing;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Billing.paid is static, so resetting it keeps a paid top-up from leaking into later tests.
     */
    @After
    public void unpaid() {
        Billing.paid = false;
    }

    /**
     * Balance 88.50, four completed orders g1 to g4 with shipmentStatus "1", and g5 left at its
     * default status.
     */
    private static Store.Member memberWithOrders() {
        Store.Member member = member();
        member.balance = new BigDecimal("88.50");
        for (int i = 1; i <= 4; i++) {
            backend.store.addOrder(member, "g" + i, "纸巾" + i, new BigDecimal("3.5")).shipmentStatus = "1";
        }
        backend.store.addOrder(member, "g5", "未付的", new BigDecimal("2"));
        return member;
    }

    @Test
    public void homeShowsBalanceAndLastThreeCompletedOrders() {
        Store.Member member = memberWithOrders();
        StartActivity home = logIn(member);
        RecyclerView orders = home.findViewById(R.id.recycler_view);
        waitUntil(() -> orders.getAdapter().getItemCount() == 3);
        assertEquals("88.50", text(home, R.id.txt_start_jine));
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_bt_oder).getVisibility());
        String screen = visibleText(home);
        // Of the four completed orders only the last three are listed, so 纸巾1 drops out, and the
        // order with default status never appears.
        assertTrue(screen.contains("纸巾4") && screen.contains("纸巾2") && !screen.contains("纸巾1") && !screen.contains("未付的"));
        // Logging in must also leave a login record for the phone in the backend.
        assertTrue(backend.store.loginRecords.stream().anyMatch(r -> member.telPhone.equals(r.getString("telPhone"))));
    }

    @Test
    public void homeShowsTheEmptyOrderImageOnceNoOrderIsLeft() {
        Store.Member member = memberWithOrders();
        StartActivity home = logIn(member);
        RecyclerView orders = home.findViewById(R.id.recycler_view);
        waitUntil(() -> orders.getAdapter().getItemCount() == 3);
        // Locks the list that the backend reads when it answers, so that the removal does not race
        // a request.
        synchronized (backend.store.orders) {
            backend.store.orders.removeIf(order -> order.memberId.equals(member.id));
        }
        ((SmartRefreshLayout) home.findViewById(R.id.smartrefresh)).autoRefresh();
        waitUntil(() -> orders.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_jiayou).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.line_bt_oder).getVisibility());
    }

    @Test
    public void queryUrlTakesNumbers() {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("pageNum", 2);
        // A non-String value must be accepted and written as pageNum=2.
        assertEquals("http://127.0.0.1/list?pageNum=2", RequstOkHttp.getInstance().getUrl("http://127.0.0.1/list", params));
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        StartActivity home = logIn(member());
        opens(home, home.findViewById(R.id.view_2), RechargeActivity.class);
        opens(home, home.findViewById(R.id.view_3), PeriodActivity.class);
        opens(home, home.findViewById(R.id.view_4), QbActivity.class);
        opens(home, home.findViewById(R.id.view_6), AdviceActivity.class);
        opens(home, home.findViewById(R.id.view_7), MainActivity.class);
        opens(home, home.findViewById(R.id.txt_oder_more), OrderMainActivity.class);
        // The scan and map tiles are tried only after camera and location permissions are granted,
        // and the map only after GPS is enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        opens(home, home.findViewById(R.id.rela_start_sao), CaptureActivity.class);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        opens(home, home.findViewById(R.id.view_1), MapMainActivity.class);
    }

    @Test
    public void scanOfOtherBrandIsRefused() {
        StartActivity home = logIn(member());
        // CaptureActivity is built directly with a scan result from another host; the app must
        // answer with the refusal dialog instead of going on.
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("scan", "https://other.example/?onlyNo=1")).setup();
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("只用于示例品牌自助机扫码", ((android.widget.TextView) latestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    /**
     * Tabs switch by hiding and showing fragments, so a tab counts as shown when it is added and
     * not hidden.
     */
    private static boolean shown(Fragment fragment) {
        return fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void mainScreenTabsAndMyTab() {
        Store.Member member = member();
        member.nickname = "小美";
        member.balance = new BigDecimal("12.50");
        StartActivity home = logIn(member);
        home.findViewById(R.id.view_7).performClick();
        MainActivity main = next(home, MainActivity.class);
        waitUntil(() -> "小美".equals(text(main, R.id.txt_name)));
        // 12.50 is shown as " ￥12.5", with a leading space and no trailing zero.
        assertEquals(" ￥12.5", text(main, R.id.txt_yue));
        Fragment one = main.getSupportFragmentManager().findFragmentByTag(FragmentOne.class.getName());
        Fragment five = main.getSupportFragmentManager().findFragmentByTag(FragmentFive.class.getName());
        click(main, R.id.line_one);
        waitUntil(() -> shown(one) && !shown(five));
        click(main, R.id.line_five);
        waitUntil(() -> !shown(one) && shown(five));
        opens(main, main.findViewById(R.id.img_set), SetActivity.class);
        opens(main, main.findViewById(R.id.rela_jiating), FamilyListActivityWo.class);
        Intent orders = opens(main, main.findViewById(R.id.rela_out_erro), OrderMainActivity.class);
        // The out-of-stock row must open the order screen on page 3; 1 is only the fallback if the
        // extra is missing.
        assertEquals(3, orders.getIntExtra("select_page", 1));
        MainActivity again = recreate(main);
        // After recreation exactly one FragmentFive must exist, so restoring state must not add a
        // second one.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentFive).count());
        waitUntil(() -> "小美".equals(text(again, R.id.txt_name)));
    }

    @Test
    public void myTabOffersNotificationSettings() {
        logIn(member());
        // With notifications off, MainActivity shows a dialog whose OK opens the app's
        // notification settings.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    private RechargeActivity rechargeScreen(Store.Member member) {
        StartActivity home = logIn(member);
        home.findViewById(R.id.view_2).performClick();
        RechargeActivity recharge = next(home, RechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.recycler_view);
        waitUntil(() -> amounts.getAdapter().getItemCount() == 3);
        // Lays out the list by hand so that the view holders exist, then picks the amount at
        // position 1.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        amounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_bg).performClick();
        return recharge;
    }

    @Test
    public void unpaidTopUpLeavesBalance() {
        Store.Member member = member();
        RechargeActivity recharge = rechargeScreen(member);
        click(recharge, R.id.rela_zhifub);
        click(recharge, R.id.txt_recharge);
        // With Billing.paid false, the rela_zhifub payment fails, and rela_yinlian is reported as
        // unavailable.
        waitForToast("支付失败");
        click(recharge, R.id.rela_yinlian);
        waitForToast("暂不可用");
        assertEquals(0, member.balance.signum());
    }

    @Test
    public void paidWechatTopUpGrowsBalance() {
        Billing.paid = true;
        Store.Member member = member();
        RechargeActivity recharge = rechargeScreen(member);
        click(recharge, R.id.txt_recharge);
        // The backend must credit exactly 110 for this amount, while the success screen below
        // shows 100.
        waitUntil(() -> member.balance.compareTo(new BigDecimal("110")) == 0);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 makes WXPayEntryActivity post 10021, after which the recharge screen opens
        // RechargeOkActivity.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatReply(WXPayEntryActivity.class, paid)).setup();
        RechargeOkActivity ok = next(recharge, RechargeOkActivity.class);
        assertEquals("100", text(ok, R.id.txt_jine));
    }

    @Test
    public void machineHandshakePushPairsThePhone() {
        Store.Member member = member();
        logIn(member);
        // The handshake push carries the machine's onlyNo. The app must report it to the backend
        // with deviceId "phone_" followed by the member id.
        push("握手", "{\"onlyNo\":\"HNWANZ0001\"}");
        waitUntil(() -> backend.store.handshakes.stream().anyMatch(h -> ("phone_" + member.id).equals(h.getString("deviceId"))
                && "HNWANZ0001".equals(h.getString("onlyNo"))));
    }

    @Test
    public void exitPushClosesPurchaseScreens() {
        logIn(member());
        com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity shipment =
                Robolectric.buildActivity(com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity.class).create().get();
        push("退出", "");
        waitUntil(shipment::isFinishing);
    }
}
