/*
 * Drives the vending-machine flows end to end on Robolectric: finding nearby machines, listing and
 * searching them, navigating with a map app, scanning a machine's code and paying by balance,
 * WeChat or Alipay, pairing by handshake push, and binding a referrer from an invite link. Each
 * test logs in a fresh member through the shared base class, then steps through the real
 * activities and checks both the screen text and the backend store's members, orders, coupons and
 * machine stock. The @Before hook fixes the phone's GPS position, and the @After hook clears the
 * static payment flag, so tests do not depend on their run order.
 */
package com.teldeto.qzyapp;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldeto.qzyapp.ui.BuyActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.Selfhelp.DevDataActivity;
import com.teldeto.qzyapp.ui.Selfhelp.DevListActivity;
import com.teldeto.qzyapp.ui.Selfhelp.MapLIstDevActivity;
import com.teldeto.qzyapp.ui.Selfhelp.MapMainActivity;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentActivity;
import com.teldeto.qzyapp.ui.shopfragment.ShipmentErroActivity;
import com.teldeto.qzyapp.ui.wode.SaoPayActivity;
import com.teldeto.qzyapp.ui.wode.YaoqingActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.teldeto.qzyapp.wxapi.WXPayEntryActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import stub.backend.Billing;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs with the location client replaced by ShadowAMapLocationClient.
 */
@Config(shadows = ShadowAMapLocationClient.class)
public class MachineTest extends AppTest {

    /**
     * Grants camera and both location permissions, so no permission prompt blocks the map and
     * scanner screens. Then enables GPS and sets its last-known fix to 28.180, 112.940 with a city
     * extra, which the map screens read as the member's position.
     */
    @Before
    public void inChangsha() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.180);
        fix.setLongitude(112.940);
        Bundle extras = new Bundle();
        extras.putString("city", "长沙");
        fix.setExtras(extras);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Billing.paid is static, so paidWechatPaymentThenDispensed setting it true would otherwise
     * stay set for every later test.
     */
    @After
    public void unpaid() {
        Billing.paid = false;
    }

    /**
     * Returns the child view with the given id inside the RecyclerView row at the adapter
     * position. findViewHolderForAdapterPosition returns null for a row that has no bound holder,
     * which makes the chained itemView access throw. Callers must therefore pass a position the
     * list has already shown, and visibleText is called before the lookup.
     */
    private static View row(android.app.Activity activity, int listId, int position, int id) {
        RecyclerView list = activity.findViewById(listId);
        visibleText(activity);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Depth-first, pre-order search of a view tree. It returns the first ListView found, including
     * the root itself, or null when the tree holds none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the nearby-machines map from the home screen's view_1 tile after logging the member
     * in.
     */
    private static MapMainActivity nearby(Store.Member member) {
        StartActivity home = logIn(member);
        home.findViewById(R.id.view_1).performClick();
        return next(home, MapMainActivity.class);
    }

    @Test
    public void nearestMachineAndItsGoods() {
        MapMainActivity map = nearby(member());
        // The map loads its machine and goods asynchronously, so the test waits for a goods name
        // before reading the whole screen.
        waitUntil(() -> visibleText(map).contains("夜用卫生巾"));
        String screen = visibleText(map);
        assertTrue(screen, screen.contains("岳麓山店 (A001)") && screen.contains("长沙市岳麓区麓山南路1号") && screen.contains("会员价:9.90元"));
        // The distance label is computed from the fixed GPS position set in inChangsha and the
        // machine's stored coordinates.
        assertEquals("408m", text(map, R.id.txt_juli));
        assertTrue(((com.amap.api.maps2d.MapView) map.findViewById(R.id.mapview)).getMap().isMyLocationEnabled());
    }

    @Test
    public void machineListByCityAndSearch() {
        MapMainActivity map = nearby(member());
        // A non-empty distance means the nearest machine has loaded, and only then does the more
        // link lead to a filled list.
        waitUntil(() -> !text(map, R.id.txt_juli).isEmpty());
        click(map, R.id.txt_more);
        DevListActivity list = next(map, DevListActivity.class);
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        // opens returns the intent that the row's view button started. The detail activity is then
        // built from that intent to check that it carries the second machine.
        Intent detail = opens(list, row(list, R.id.recycler_view, 1, R.id.txt_chakan), DevDataActivity.class);
        assertTrue(visibleText(Robolectric.buildActivity(DevDataActivity.class, detail).setup().get()).contains("五一广场店(A002)"));
        EditText search = list.findViewById(R.id.edit_search);
        // Searching with an empty box must show the prompt toast and leave the list unchanged.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入地址或设备号");
        search.setText("五一大道");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> visibleText(list).contains("五一广场店") && !visibleText(list).contains("岳麓山店"));
        click(list, R.id.txt_city);
        // The city picker is a DialogFragment added under the tag CityPicker. Its ListView is
        // found in the dialog window's decor view, because the fragment exposes no id for it.
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        View picker = ((android.support.v4.app.DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("CityPicker")).getDialog().getWindow().getDecorView();
        ListView cities = firstList(picker);
        // Clicking position 1 must switch the city label to 北京 and reload the list with that
        // city's machines.
        cities.performItemClick(null, 1, 1);
        waitUntil(() -> "北京".equals(text(list, R.id.txt_city)) && visibleText(list).contains("国贸店"));
        opens(list, list.findViewById(R.id.rela_map), MapLIstDevActivity.class);
    }

    @Test
    public void navigateToMachineWithMapApp() {
        MapMainActivity map = nearby(member());
        waitUntil(() -> !text(map, R.id.txt_juli).isEmpty());
        click(map, R.id.img_daohang);
        DevDataActivity detail = next(map, DevDataActivity.class);
        assertTrue(visibleText(detail).contains("营业时间: 08:00 ~ 22:00"));
        click(detail, R.id.txt_daohang);
        // The navigation dialog offers a Baidu Maps button. With no such package installed, it
        // shows a toast and starts a market intent for that package instead.
        latestDialog().findViewById(R.id.txt_daohang2).performClick();
        waitForToast("您尚未安装百度地图");
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(detail).getNextStartedActivity().getDataString());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package with that name in the shadow package manager makes the same button
        // start an intent aimed at that package. Its data carries the machine's latitude.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        latestDialog().findViewById(R.id.txt_daohang2).performClick();
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        assertTrue(navigation.getData().toString(), navigation.getData().toString().contains("latlng:28.18"));
    }

    /**
     * Simulates scanning the QR content that the backend generates for the given machine and path.
     * The capture activity hands the code back, the home screen starts SaoPayActivity, and the
     * method waits until the goods title and price are filled.
     */
    private static SaoPayActivity scan(StartActivity home, String onlyNo, String pathNo) {
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("scan", backend.store.machines.showQr(onlyNo, pathNo))).setup();
        SaoPayActivity pay = next(home, SaoPayActivity.class);
        waitUntil(() -> !text(pay, R.id.txt_good_title).isEmpty() && !text(pay, R.id.txt_jine2).isEmpty());
        return pay;
    }

    /**
     * Opens the coupon picker and taps the row at the given position. The price shown then
     * reflects that coupon.
     */
    private static void chooseCoupon(SaoPayActivity pay, int position) {
        click(pay, R.id.txt_quan_name);
        row(pay, R.id.recycler_quan, position, R.id.line_quan_item).performClick();
    }

    /**
     * Returns an empty string when the latest dialog has no txt_msg view. It dereferences
     * latestDialog() directly, so callers check that it is non-null first.
     */
    private static String dialogText() {
        TextView message = latestDialog().findViewById(R.id.txt_msg);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Scans the orders list while holding that list's monitor and returns the member's first
     * order, or null when there is none. Several tests use null to prove that no order was
     * created.
     */
    private static Store.Order order(Store.Member member) {
        synchronized (backend.store.orders) {
            return backend.store.orders.stream().filter(o -> o.memberId.equals(member.id)).findFirst().orElse(null);
        }
    }

    @Test
    public void scanPayByBalanceWithCouponAndGetTheGoods() {
        Store.Member member = member();
        member.balance = new BigDecimal("20");
        int stock = backend.store.machines.machine("HNWANZ0001").getJSONArray("paths").getJSONObject(0).getIntValue("stock");
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0001", "1");
        // Before a coupon is chosen, the price field reads 0元.
        assertEquals("0元", text(pay, R.id.txt_jine2));
        chooseCoupon(pay, 2);
        // Coupon position 2 takes 3 off the 9.90 price: 9.90 − 3 = 6.90, shown as 6.9元.
        assertEquals("6.9元", text(pay, R.id.txt_jine2));
        click(pay, R.id.txt_ok_pay);
        ShipmentActivity shipped = next(pay, ShipmentActivity.class);
        waitUntil(() -> "6.90".equals(text(shipped, R.id.txt_sfje)));
        assertEquals("订单金额￥9.90", text(shipped, R.id.txt_ddje));
        assertEquals("3 元", text(shipped, R.id.txt_yhje));
        // The balance falls from 20 by the 6.90 paid, giving 13.10. compareTo ignores scale, so
        // 13.1 would also pass.
        assertEquals(0, new BigDecimal("13.10").compareTo(member.balance));
        // Path index 0 is path number 1, the one scanned, so its stock must have dropped by
        // exactly one.
        assertEquals(stock - 1, backend.store.machines.machine("HNWANZ0001").getJSONArray("paths").getJSONObject(0).getIntValue("stock"));
        assertEquals("1", order(member).shipmentStatus);
        // The coupon recorded on the order must now carry status 1.
        assertTrue(backend.store.coupons.stream().anyMatch(c -> c.getString("id").equals(order(member).couponUseId) && "1".equals(c.getString("status"))));
    }

    @Test
    public void shortBalanceIsRefused() {
        Store.Member member = member();
        // The member keeps the default balance, which must be below the 12.90 due after coupon
        // position 3. The pay attempt ends in the shortage dialog, and no order is stored.
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0001", "2");
        chooseCoupon(pay, 3);
        assertEquals("12.90元", text(pay, R.id.txt_jine2));
        click(pay, R.id.txt_ok_pay);
        waitUntil(() -> latestDialog() != null && "余额不足，请充值".equals(dialogText()));
        assertEquals(null, order(member));
    }

    @Test
    public void usedUpQuotaIsRefused() {
        Store.Member member = member();
        member.balance = new BigDecimal("50");
        // Three shipped orders at HNWANZ0002 on the member's account exhaust the daily purchase
        // count, so the next purchase at that machine is refused with the quota dialog.
        for (int i = 0; i < 3; i++) {
            Store.Order done = backend.store.addOrder(member, "G01", "日用卫生巾", new BigDecimal("9.9"));
            done.onlyNo = "HNWANZ0002";
            done.shipmentStatus = "1";
        }
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0002", "1");
        click(pay, R.id.txt_ok_pay);
        waitUntil(() -> latestDialog() != null && "当日购买次数已用完。".equals(dialogText()));
    }

    @Test
    public void failedDispenseIsReported() {
        Store.Member member = member();
        member.balance = new BigDecimal("20");
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0001", "4");
        chooseCoupon(pay, 3);
        click(pay, R.id.txt_ok_pay);
        // Path 4 makes the dispense fail, so paying opens the error screen, which shows 3.50 as
        // the amount paid.
        ShipmentErroActivity failed = next(pay, ShipmentErroActivity.class);
        waitUntil(() -> "3.50".equals(text(failed, R.id.txt_sfje)));
        // Tapping txt_tg on the error screen must write a remark on the order, set shipment status
        // 2, and finish both the error screen and the pay screen.
        click(failed, R.id.txt_tg);
        waitUntil(() -> !order(member).remark.isEmpty());
        assertEquals("2", order(member).shipmentStatus);
        assertTrue(failed.isFinishing() && pay.isFinishing());
    }

    @Test
    public void paidWechatPaymentThenDispensed() {
        // With Billing.paid true, the stub billing treats the WeChat order as paid, and the
        // backend ships it before the app receives the SDK reply.
        Billing.paid = true;
        Store.Member member = member();
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0002", "2");
        chooseCoupon(pay, 3);
        click(pay, R.id.rela_2);
        click(pay, R.id.txt_ok_pay);
        waitUntil(() -> order(member) != null && "1".equals(order(member).shipmentStatus));
        // errCode 0 is the WeChat SDK's success code. Passing it through WXPayEntryActivity is
        // what moves the pay screen on to ShipmentActivity.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatReply(WXPayEntryActivity.class, paid)).create().destroy();
        next(pay, ShipmentActivity.class);
    }

    @Test
    public void unpaidAlipayPaymentThenTheBalancePaysTheOrder() {
        Store.Member member = member();
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0002", "2");
        chooseCoupon(pay, 2);
        // rela_3 selects Alipay. The stub leaves it unpaid, so a failure toast shows and no order
        // is stored.
        click(pay, R.id.rela_3);
        click(pay, R.id.txt_ok_pay);
        waitForToast("支付失败");
        assertEquals(null, order(member));
        member.balance = new BigDecimal("20");
        // Switching to rela_1, the balance option, and paying again must succeed: 20 − 18.50 =
        // 1.50 is charged, and the coupon is marked used.
        click(pay, R.id.rela_1);
        click(pay, R.id.txt_ok_pay);
        next(pay, ShipmentActivity.class);
        assertEquals(0, new BigDecimal("18.50").compareTo(member.balance));
        assertTrue(backend.store.coupons.stream().anyMatch(c -> c.getString("id").equals(order(member).couponUseId) && "1".equals(c.getString("status"))));
    }

    @Test
    public void refusedWechatOrderClosesTheProgress() {
        SaoPayActivity pay = scan(logIn(member()), "HNWANZ0001", "3");
        chooseCoupon(pay, 3);
        click(pay, R.id.rela_2);
        click(pay, R.id.txt_ok_pay);
        // When the order cannot be created, the failure toast shows and the progress dialog must
        // be dismissed rather than left open.
        waitForToast("创建订单失败");
        waitUntil(() -> !latestDialog().isShowing());
    }

    @Test
    public void dispenseResultPushOpensShipment() {
        Store.Member member = member();
        member.balance = new BigDecimal("20");
        SaoPayActivity pay = scan(logIn(member), "HNWANZ0002", "1");
        // A dispense-result push alone, with no tap on pay, must open the shipment screen.
        push("出货结果", "出货成功");
        next(pay, ShipmentActivity.class);
    }

    @Test
    public void scanOfBrokenCodeIsRefused() {
        StartActivity home = logIn(member());
        // The scanned code lacks a value for onlyNo, so the scan must be rejected with a dialog
        // instead of opening the pay screen.
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("scan", "https://hnwanz.example/buy?onlyNo")).setup();
        waitUntil(() -> latestDialog() != null && dialogText().startsWith("扫码识别失败"));
    }

    /** The machine pairs with the member's phone by its handshake push, and its goods list opens. */
    private static BuyActivity goodsList(Store.Member member, String onlyNo) {
        logIn(member);
        // The handshake push carries the machine's onlyNo as JSON.
        push("握手", "{\"onlyNo\":\"" + onlyNo + "\"}");
        // A one-element array holds the intent, because the lambda can only capture effectively
        // final locals.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // Drains every activity started on the application and keeps the last BuyActivity
            // intent. The wait also requires the backend to hold a session for this machine, so
            // pairing must be complete on both sides.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (BuyActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                }
            }
            return started[0] != null && backend.store.sessions.containsKey(onlyNo);
        });
        org.robolectric.android.controller.ActivityController<BuyActivity> controller =
                Robolectric.buildActivity(BuyActivity.class, started[0]).setup();
        BuyActivity buy = controller.get();
        // The paired machine's goods list must show two rows before buying.
        waitUntil(() -> ((RecyclerView) buy.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        return buy;
    }

    /** Buys the goods of the row with the coupon, and returns the price that the pay dialog showed. */
    private static String buy(BuyActivity buy, Store.Member member, int row, int coupon) {
        row(buy, R.id.recycler_view, row, R.id.txt_buy).performClick();
        waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.recycler_quan) != null);
        android.app.Dialog payDialog = latestDialog();
        RecyclerView coupons = payDialog.findViewById(R.id.recycler_quan);
        payDialog.findViewById(R.id.txt_quan_name).performClick();
        // The coupon list sits in a dialog that is never laid out, so it is measured at 1000 wide
        // and up to 2000 high and laid out by hand. This binds holders for positions 0 through 3.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 1000, 2000);
        // Position 3 must be the no-coupon row, so coupon positions 0 to 2 are real coupons.
        assertEquals("不使用", ((TextView) coupons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txt_name)).getText().toString());
        coupons.findViewHolderForAdapterPosition(coupon).itemView.findViewById(R.id.line_quan_item).performClick();
        String price = ((TextView) payDialog.findViewById(R.id.txt_jine2)).getText().toString();
        payDialog.findViewById(R.id.txt_ok_pay).performClick();
        waitUntil(() -> order(member) != null);
        // Advances the main looper by 16 seconds of fake time, so delayed tasks posted after the
        // order is placed run before the caller checks the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.SECONDS);
        return price;
    }

    @Test
    public void buyFromMachineAfterHandshakeThenLeave() {
        Store.Member member = member();
        member.balance = new BigDecimal("20");
        BuyActivity buy = goodsList(member, "HNWANZ0003");
        // Row 1 with coupon 2 costs 5.8, leaving 20 − 5.8 = 14.20.
        assertEquals("5.8元", buy(buy, member, 1, 2));
        next(buy, ShipmentActivity.class);
        assertEquals(0, new BigDecimal("14.20").compareTo(member.balance));
        // Leaving the goods list must end the machine's session in the backend.
        click(buy, R.id.rela_back);
        waitUntil(() -> !backend.store.sessions.containsKey("HNWANZ0003"));
    }

    @Test
    public void goodsListOrderFiguresWithADiscountCoupon() {
        Store.Member member = member();
        member.balance = new BigDecimal("20");
        BuyActivity buy = goodsList(member, "HNWANZ0003");
        // Coupon 1 is a discount: 15.80 − 3.16 = 12.64, which is 80% of the order amount.
        assertEquals("12.64元", buy(buy, member, 0, 1));
        ShipmentActivity shipped = next(buy, ShipmentActivity.class);
        waitUntil(() -> "订单金额￥15.80".equals(text(shipped, R.id.txt_ddje)));
        assertEquals("3.16 元", text(shipped, R.id.txt_yhje));
        assertEquals("12.64", text(shipped, R.id.txt_sfje));
    }

    @Test
    public void inviteCodeBindsTheReferrer() {
        Store.Member friend = member();
        Store.Member member = member();
        StartActivity friendHome = logIn(friend);
        // userBean must be loaded before the invite screen builds the friend's share link.
        waitUntil(() -> MyApp.userBean != null);
        YaoqingActivity invite = Robolectric.setupActivity(YaoqingActivity.class);
        click(invite, R.id.txt_share);
        // The share popup's copy-link row puts the invite link on the clipboard, and it is read
        // back from there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.line_fuzhilianjie).performClick();
        String link = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        destroy(friendHome);
        logIn(member);
        // The member's profile must have replaced the friend's before the scan, or the link would
        // be applied to the wrong account.
        waitUntil(() -> member.id.equals(MyApp.userBean.getId()));
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("scan", link)).setup();
        waitUntil(() -> latestDialog() != null && dialogText().startsWith("已成为"));
        assertEquals(friend.id, member.recommendId);
        // Binding must create exactly one invite-reward coupon for the friend.
        assertEquals(1, backend.store.coupons.stream().filter(c -> friend.id.equals(c.getString("memberId"))
                && "邀请奖励券".equals(c.getString("name"))).count());
        // Scanning the same link again must report that a referrer is already bound.
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("scan", link)).setup();
        waitUntil(() -> "您已绑定过推荐人".equals(dialogText()));
    }
}
