/*
 * Robolectric tests for the screens reached from the main screen's "My" tab: profile editing,
 * wallet and balance history, coupons, invitations, prizes, messages and info pages, plus two
 * checks that bind adapters directly. Each test seeds a member and their data in backend.store,
 * logs in, drives the views with clicks, typed text, touch events and dialog buttons, and then
 * asserts on both screen text and the store's records. Results arrive asynchronously, as the
 * checks on the OkHttp dispatcher show, so any assertion that depends on a response is reached
 * through a waitUntil condition. The private helpers find nested views, simulate drags, load
 * further pages and pick a birth year, and several tests share them.
 */
package com.teldeto.qzyapp;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.adapter.YmxAdapter;
import com.teldeto.qzyapp.base.LoadingDialog;
import com.teldeto.qzyapp.bean.YeMxBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.RechargeActivity;
import com.teldeto.qzyapp.ui.SetActivity;
import com.teldeto.qzyapp.ui.Selfhelp.MapMainActivity;
import com.teldeto.qzyapp.ui.wode.AboutMeActivity;
import com.teldeto.qzyapp.ui.wode.BangzhuActivity;
import com.teldeto.qzyapp.ui.wode.ChatActivity;
import com.teldeto.qzyapp.ui.wode.JiangliMxActivity;
import com.teldeto.qzyapp.ui.wode.JqXqActivity;
import com.teldeto.qzyapp.ui.wode.PersonDataActivity1;
import com.teldeto.qzyapp.ui.wode.PersonDataActivity2;
import com.teldeto.qzyapp.ui.wode.QbActivity;
import com.teldeto.qzyapp.ui.wode.XieYiActivity;
import com.teldeto.qzyapp.ui.wode.XycjActivity;
import com.teldeto.qzyapp.ui.wode.YSXYActivity;
import com.teldeto.qzyapp.ui.wode.YaoQinGzActivity;
import com.teldeto.qzyapp.ui.wode.YaoqingActivity;
import com.teldeto.qzyapp.ui.wode.YhqActivity;
import com.teldeto.qzyapp.ui.wode.YueListActivity;
import com.teldeto.qzyapp.ui.wode.msg.AccountActivity;
import com.teldeto.qzyapp.ui.wode.msg.FwMsgActivity;
import com.teldeto.qzyapp.ui.wode.msg.MsgMainActivity;
import com.teldeto.qzyapp.ui.wode.msg.YhHdActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** Opens the "My" tab of the main screen. */
    private static MainActivity myTab(Store.Member member) {
        // Logging in comes before the activity is set up, so that MainActivity is created with the
        // member's session already in place.
        logIn(member);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Depth-first search in pre-order that checks the view itself before its children, so it
     * returns the outermost, first-found match. It returns null when nothing in the tree has the
     * type, and callers here do not check for null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger moves over the view by (dx, dy). */
    private static void drag(View view, float dx, float dy) {
        // All three events share one timestamp and start at (300, 300), so only the displacement
        // matters. For example, drag(v, 0, -200) moves the finger 200 px upward, which is the
        // pull-up gesture that loadMore and the history test rely on.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    /** Pulls up at the end of the list. */
    private static void loadMore(android.app.Activity list) {
        // Scrolling to the last row first puts the list at its end, so the upward drag on the
        // refresh layout counts as a request for the next page and not as an ordinary scroll.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        visibleText(list);
        drag(list.findViewById(R.id.smartrefresh), 0, -200);
    }

    /** Picks today's day and month in the birthday picker, the given years from now. */
    private static void pickBirthYear(PersonDataActivity1 profile, int years) {
        // Opens the date dialog from the age field. It then moves the first WheelView found in its
        // window, taken here as the year wheel, by the given offset and presses every touchable
        // whose text is "确定". A negative offset goes back in time: -20 gives today's date twenty
        // years ago.
        click(profile, R.id.txt_age);
        View picker = latestDialog().getWindow().getDecorView();
        WheelView year = find(picker, WheelView.class);
        year.setCurrentItem(year.getCurrentItem() + years);
        for (View button : picker.getTouchables()) {
            if (button instanceof TextView && "确定".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
    }

    /**
     * Walks through the two-step profile flow. Step one sets the photo, name, sex and birthday,
     * and step two sets height on the ruler. The test then reopens both screens to check that the
     * saved values load again.
     */
    @Test
    public void editProfileThenHeightAndWeight() {
        Store.Member member = member();
        MainActivity main = myTab(member);
        main.findViewById(R.id.img_head).performClick();
        PersonDataActivity1 profile = next(main, PersonDataActivity1.class);
        // Camera and storage permissions are granted before the head image is tapped, so the
        // picture picker can open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile, R.id.img_head);
        pickPicture(profile);
        comeBack(profile);
        // Waits for the upload that follows the picture choice: the loading dialog must be closed
        // and no OkHttp call may still be running before the name is typed.
        waitUntil(() -> latestDialog() instanceof LoadingDialog && !latestDialog().isShowing()
                && RequstOkHttp.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0);
        type(profile, R.id.edit_name, "小满");
        click(profile, R.id.rela_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_nv).performClick();
        pickBirthYear(profile, -20);
        click(profile, R.id.txt_save);
        PersonDataActivity2 body = next(profile, PersonDataActivity2.class);
        assertEquals("小满", member.nickname);
        assertEquals("1", member.sex);
        // Either age is accepted for a birthday exactly twenty years before today.
        assertTrue(member.age.equals("19") || member.age.equals("20"));
        assertTrue(member.headPhoto.startsWith("https://") && member.headPhoto.contains("/files/"));
        // The drag is -150 dp, converted to pixels through the screen density, so the ruler moves
        // the same distance at any density. The expected outcome is 170cm.
        drag(body.findViewById(R.id.rulerView_horizontal), -15 * 10 * body.getResources().getDisplayMetrics().density, 0);
        assertEquals("170cm", text(body, R.id.txt_cm));
        click(body, R.id.txt_save);
        waitUntil(body::isFinishing);
        // Saving the second step must finish both profile screens, not only the one on top.
        assertTrue(profile.isFinishing());
        assertEquals("170", member.height);
        assertEquals("45", member.weight);

        PersonDataActivity1 again = Robolectric.setupActivity(PersonDataActivity1.class);
        waitUntil(() -> "小满".equals(text(again, R.id.edit_name)));
        assertEquals("女", text(again, R.id.txt_sex));
        assertEquals(member.age + "岁", text(again, R.id.txt_age));
        PersonDataActivity2 ruler = Robolectric.setupActivity(PersonDataActivity2.class);
        waitUntil(() -> "170cm".equals(text(ruler, R.id.txt_cm)));
    }

    /**
     * The member is stored as sex "0". Saving only a new name must send back the loaded sex, so
     * the store still holds "0" after the save.
     */
    @Test
    public void savingTheProfileKeepsTheLoadedSex() {
        Store.Member member = member();
        member.sex = "0";
        logIn(member);
        PersonDataActivity1 profile = Robolectric.setupActivity(PersonDataActivity1.class);
        waitUntil(() -> "男".equals(text(profile, R.id.txt_sex)));
        type(profile, R.id.edit_name, "阿明");
        click(profile, R.id.txt_save);
        next(profile, PersonDataActivity2.class);
        assertEquals("阿明", member.nickname);
        assertEquals("0", member.sex);
    }

    /**
     * Moving the year wheel one year forward gives a birthday in the future. The save must fail
     * with a toast, no next screen may start, and the stored age must stay empty.
     */
    @Test
    public void aBirthdayAfterTodayIsNotSaved() {
        Store.Member member = member();
        logIn(member);
        PersonDataActivity1 profile = Robolectric.setupActivity(PersonDataActivity1.class);
        waitUntil(() -> "保密".equals(text(profile, R.id.txt_sex)));
        pickBirthYear(profile, 1);
        click(profile, R.id.txt_save);
        waitForToast("保存失败");
        settle();
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        assertEquals("", member.age);
    }

    /**
     * Twelve top-ups of 1 to 12 give a balance of 1 + 2 + … + 12 = 78. History loads 10 rows
     * first, with the newest ("充值12", +12, balance 78.00) on screen. Pulling up loads the
     * remaining 2, for 12 rows in all.
     */
    @Test
    public void walletBalanceHistoryAndTopUp() {
        Store.Member member = member();
        for (int i = 1; i <= 12; i++) {
            backend.store.moveBalance(member, new BigDecimal(i), "1", "充值" + i);
        }
        MainActivity main = myTab(member);
        main.findViewById(R.id.txt_yue).performClick();
        QbActivity wallet = next(main, QbActivity.class);
        waitUntil(() -> visibleText(wallet).contains("78"));
        click(wallet, R.id.rela_list);
        YueListActivity history = next(wallet, YueListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(visibleText(history).contains("充值12") && visibleText(history).contains("+12") && visibleText(history).contains("余额: 78.00"));
        drag(history.findViewById(R.id.smartrefresh), 0, -200);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        opens(wallet, wallet.findViewById(R.id.line_cz), RechargeActivity.class);
    }

    /**
     * Marking the member's first coupon as status "1" splits the list: the first tab must then
     * show 2 coupons and the second tab 1. A coupon in the first tab opens MapMainActivity, and
     * tapping the one in the second tab only gives a toast.
     */
    @Test
    public void couponsByStateAndUsingOne() {
        Store.Member member = member();
        JSONObject used = backend.store.coupons.stream().filter(c -> member.id.equals(c.getString("memberId"))).findFirst().get();
        used.put("status", "1");
        MainActivity main = myTab(member);
        main.findViewById(R.id.rela_yhq).performClick();
        YhqActivity coupons = next(main, YhqActivity.class);
        ViewPager pager = coupons.findViewById(R.id.list_vp);
        TabLayout tabs = coupons.findViewById(R.id.tab_item);
        assertEquals("已过期", tabs.getTabAt(2).getText());
        View unused = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView unusedRows = unused.findViewById(R.id.recycler_view);
        waitUntil(() -> unusedRows.getAdapter().getItemCount() == 2);
        visibleText(coupons);
        assertTrue(visibleText(unused).contains("折扣券") && visibleText(unused).contains("代金券"));
        opens(coupons, unusedRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_bt), MapMainActivity.class);
        tabs.getTabAt(1).select();
        RecyclerView usedRows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> usedRows.getAdapter().getItemCount() == 1);
        visibleText(coupons);
        usedRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_bt).performClick();
        waitForToast("不可使用");
        YhqActivity again = recreate(coupons);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After
        // recreation the test finds the restored second tab by that tag and checks that it reloads
        // its one row.
        android.support.v4.app.Fragment usedTab = again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.list_vp + ":1");
        waitUntil(() -> usedTab.getView() != null
                && ((RecyclerView) usedTab.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
    }

    /**
     * Binds two trades into one reused holder. Type "2" must show its amount with a leading minus
     * ("-2.5"), and type "3" must show it unchanged ("3.5"), so the sign is set again on every
     * bind.
     */
    @Test
    public void tradeOfAnotherTypeShowsItsOwnAmount() {
        YmxAdapter adapter = new YmxAdapter(RuntimeEnvironment.getApplication());
        ArrayList<YeMxBean> trades = new ArrayList<>();
        for (String type : new String[]{"2", "3"}) {
            YeMxBean trade = new YeMxBean();
            trade.setTradeType(type);
            trade.setTradeAmount(type + ".5");
            trade.setTradeDesc("交易" + type);
            trade.setTradeTime("2026-12-01 10:00:00");
            trade.setAfterBalance("10.00");
            trades.add(trade);
        }
        adapter.UpData(trades);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("-2.5", ((TextView) row.itemView.findViewById(R.id.txt_qqq)).getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("3.5", ((TextView) row.itemView.findViewById(R.id.txt_qqq)).getText().toString());
    }

    /**
     * For each of the three message list screens, 15 messages give a first page of 10 rows. A
     * load-more sent with an invalid token must not stop the list from asking for that page again.
     * Once the token is restored, a second load-more must bring the count to 15.
     */
    @Test
    public void aRefusedPageOfMessagesIsAskedForAgain() {
        Store.Member member = member();
        for (int i = 1; i <= 15; i++) {
            backend.store.message(member, "102", "系统通知" + i, "内容" + i, "");
        }
        logIn(member);
        okhttp3.Dispatcher requests = RequstOkHttp.getInstance().okHttpClient.dispatcher();
        for (Class<? extends android.app.Activity> screen : Arrays.asList(AccountActivity.class, FwMsgActivity.class, YhHdActivity.class)) {
            android.app.Activity list = Robolectric.buildActivity(screen, new Intent().putExtra("messageType", "102")).setup().get();
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            waitUntil(() -> rows.getAdapter().getItemCount() == 10 && requests.runningCallsCount() == 0);
            String token = SPUtils.getInstance().getString("token");
            // The original token is saved first and written back after the refused request has
            // finished, so the next load-more runs with a valid session.
            SPUtils.getInstance().put("token", "expired", true);
            loadMore(list);
            waitUntil(() -> requests.runningCallsCount() == 0);
            SPUtils.getInstance().put("token", token, true);
            loadMore(list);
            waitUntil(() -> rows.getAdapter().getItemCount() == 15);
        }
    }

    @Test
    public void weiboTaskDeliversItsResultOnTheMainThread() {
        String[] delivered = new String[1];
        com.sina.weibo.sdk.a.c<Void, Void, String> task = new com.sina.weibo.sdk.a.c<Void, Void, String>() {
            @Override
            protected String o() {
                return "分享完成";
            }

            @Override
            protected void onPostExecute(String result) {
                delivered[0] = result;
            }
        };
        // The field R is started on a new thread, so the Thread constructor requires it to be a
        // Runnable. The test only passes once the overridden onPostExecute has stored the string
        // that o returns.
        new Thread(task.R).start();
        waitUntil(() -> "分享完成".equals(delivered[0]));
    }

    /**
     * Seeds one invited member, so both the head count and the coupon count read 1. The QR code
     * must be rendered as a bitmap, and the ranking must list the inviter by the part of their
     * phone number from index 7 on.
     */
    @Test
    public void invitationsCountRankAndShare() {
        Store.Member member = member();
        backend.store.invite(member, member());
        MainActivity main = myTab(member);
        main.findViewById(R.id.rela_yaoqing).performClick();
        YaoqingActivity invite = next(main, YaoqingActivity.class);
        waitUntil(() -> "1人".equals(text(invite, R.id.txt_ren)) && "1张".equals(text(invite, R.id.txt_zhang)));
        assertTrue(((ImageView) invite.findViewById(R.id.img_yq_qr)).getDrawable() instanceof BitmapDrawable);
        RecyclerView ranking = invite.findViewById(R.id.recycler_view);
        waitUntil(() -> ranking.getAdapter().getItemCount() > 0);
        visibleText(invite);
        assertTrue(visibleText(invite).contains("用户" + member.telPhone.substring(7)));
        click(invite, R.id.txt_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.line_fuzhilianjie).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied share link must carry the inviter's id as recommendId.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("recommendId=" + member.id));
        // Registers a resolvable ACTION_SEND text/plain target in that package, so the QQ share
        // option finds an app to start. The started intent must carry the same recommendId link.
        Intent toQq = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "ShareActivity";
        shadowOf(invite.getPackageManager()).addResolveInfoForIntent(toQq, qq);
        click(invite, R.id.txt_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.line_fxqq).performClick();
        assertTrue(shadowOf(invite).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("recommendId=" + member.id));
        opens(invite, invite.findViewById(R.id.img_guize), YaoQinGzActivity.class);
        click(invite, R.id.txt_more);
        JiangliMxActivity rewards = next(invite, JiangliMxActivity.class);
        waitUntil(() -> visibleText(rewards).contains("类型:推荐注册"));
    }

    /**
     * Seeds three prizes. All three carry both a coupon code and an order number, so the field a
     * detail page shows depends on the prize in that row. The row at position 2 must show
     * "CY-8866" and copy it, and the row at position 1 must show "TY-0001" and open the QR
     * scanner.
     */
    @Test
    public void prizesAndUsingAVoucher() {
        Store.Member member = member();
        String[][] prizes = {{"茶颜悦色电子券", "6", "1"}, {"体验券", "1", "1"}, {"纸巾礼盒", "4", "0"}};
        for (String[] p : prizes) {
            JSONObject prize = new JSONObject();
            prize.put("memberId", member.id);
            prize.put("prizeName", p[0]);
            prize.put("prizeType", p[1]);
            prize.put("deliveryStatus", p[2]);
            prize.put("crtTime", "2026-12-01 10:00:00");
            prize.put("cuponCode", "CY-8866");
            prize.put("orderNum", "TY-0001");
            prize.put("expiryDate", "2026-12-31");
            backend.store.prizes.add(prize);
        }
        MainActivity main = myTab(member);
        main.findViewById(R.id.rela_xycj).performClick();
        XycjActivity list = next(main, XycjActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        visibleText(list);
        assertTrue(visibleText(list).contains("未发货"));
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rela_bg).performClick();
        JqXqActivity voucher = next(list, JqXqActivity.class);
        assertEquals("CY-8866", text(voucher, R.id.txt_idd));
        click(voucher, R.id.txt_sy);
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) voucher.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CY-8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rela_bg).performClick();
        JqXqActivity trial = next(list, JqXqActivity.class);
        assertEquals("TY-0001", text(trial, R.id.txt_idd));
        // The camera permission is granted before the tap, so the scanner activity starts
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        opens(trial, trial.findViewById(R.id.txt_sy), CaptureActivity.class);
    }

    /**
     * Adding one type "101" message brings that type's unread badge to 2, so the member already
     * holds one such message ("新人礼包已到账"). After its list has been opened and the user comes back,
     * the badge must be hidden.
     */
    @Test
    public void readingAMessageTypeClearsItsCount() {
        Store.Member member = member();
        backend.store.message(member, "101", "双十二特惠", "全场八折", "");
        MainActivity main = myTab(member);
        main.findViewById(R.id.rela_xiaoxi).performClick();
        MsgMainActivity centre = next(main, MsgMainActivity.class);
        waitUntil(() -> "2".equals(text(centre, R.id.txt_nub2)) && centre.findViewById(R.id.txt_nub2).getVisibility() == View.VISIBLE);
        assertEquals("优惠活动", text(centre, R.id.txt_title2));
        assertEquals("双十二特惠", text(centre, R.id.txt_content2));
        assertEquals(View.GONE, centre.findViewById(R.id.txt_nub1).getVisibility());
        click(centre, R.id.rela_hd);
        YhHdActivity promotions = next(centre, YhHdActivity.class);
        RecyclerView rows = promotions.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        visibleText(promotions);
        assertTrue(visibleText(promotions).contains("全场八折") && visibleText(promotions).contains("新人礼包已到账"));
        comeBack(centre);
        waitUntil(() -> centre.findViewById(R.id.txt_nub2).getVisibility() == View.GONE);
        opens(centre, centre.findViewById(R.id.rela_kf), ChatActivity.class);
    }

    @Test
    public void infoPagesOpenWithTheirTitles() {
        MainActivity main = myTab(member());
        opens(main, main.findViewById(R.id.rela_bangzhu), BangzhuActivity.class);
        Object[][] pages = {{XieYiActivity.class, "用户协议"}, {YSXYActivity.class, "隐私政策"}, {AboutMeActivity.class, "关于我们"},
                {BangzhuActivity.class, "帮助中心"}, {ChatActivity.class, "在线客服"}};
        for (Object[] page : pages) {
            // The cast is erased, but the assignment still checks each created activity against
            // XieYiActivity, so every page listed must be an instance of it.
            @SuppressWarnings("unchecked")
            XieYiActivity screen = Robolectric.setupActivity((Class<XieYiActivity>) page[0]);
            assertEquals(page[1], text(screen, R.id.txt_title));
        }
        SetActivity settings = Robolectric.setupActivity(SetActivity.class);
        opens(settings, settings.findViewById(R.id.rela_about), AboutMeActivity.class);
    }
}
