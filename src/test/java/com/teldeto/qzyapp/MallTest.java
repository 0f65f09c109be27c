/*
 * Exercises the online mall on Robolectric: the category tab and its recommended goods, keeping
 * categories after the screen is recreated, goods detail with the cart badge, and buy-now payment
 * from the balance. The goods helper opens a detail screen for a goods id and waits for its title.
 * Payment tests check the member's balance and the stored order in the backend store, and refusals
 * must leave the pay screen open with the balance unchanged.
 */
package com.teldeto.qzyapp;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;
import com.teldeto.qzyapp.ui.shopfragment.GoodsDataActivity;
import com.teldeto.qzyapp.ui.shopfragment.GoodscarActivity;
import com.teldeto.qzyapp.ui.shopfragment.PayStateActivity;
import com.teldeto.qzyapp.ui.shopfragment.PayTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    /**
     * Builds the detail screen with the goodsid extra and waits until the title is loaded, since
     * the details arrive asynchronously.
     */
    private static GoodsDataActivity goods(String goodsid) {
        GoodsDataActivity goods = Robolectric.buildActivity(GoodsDataActivity.class,
                new Intent().putExtra("goodsid", goodsid)).setup().get();
        waitUntil(() -> text(goods, R.id.txt_goods_title).length() > 0);
        return goods;
    }

    @Test
    public void browseCategoriesAndRecommendedGoods() {
        logIn(member());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // line_four switches the main screen to the mall tab, whose categories fill the tab bar.
        main.findViewById(R.id.line_four).performClick();
        TabLayout tabs = main.findViewById(R.id.tab_item);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("女性护理", tabs.getTabAt(0).getText());
        assertEquals("健康生活", tabs.getTabAt(1).getText());
        // The category response must also be cached in SPUtils under main_type.
        assertTrue(SPUtils.getInstance().getString("main_type").contains("mallGoodsCategoryList"));
        ViewPager pager = main.findViewById(R.id.list_vp);
        // The first pager page's fragment view holds the recommended-goods list checked below.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView recommended = page.findViewById(R.id.recycler_view_tj);
        waitUntil(() -> visibleText(main).contains("棉柔日用卫生巾"));
        String shown = visibleText(page);
        assertTrue(shown.contains("卫生巾") && shown.contains("护理液"));
        // The first category's page must show its own goods only, so goods of other categories
        // must be absent.
        assertTrue(shown.contains("棉柔日用卫生巾") && shown.contains("19.90") && !shown.contains("私处护理液") && !shown.contains("暖宫贴"));
        recommended.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_goods_btn).performClick();
        GoodsDataActivity goods = next(main, GoodsDataActivity.class);
        waitUntil(() -> "安睡夜用卫生巾".equals(text(goods, R.id.txt_goods_title)));
    }

    @Test
    public void mallTabKeepsItsCategoriesWhenTheScreenIsRecreated() {
        StartActivity home = logIn(member());
        home.findViewById(R.id.view_7).performClick();
        MainActivity main = next(home, MainActivity.class);
        settle();
        main.findViewById(R.id.line_four).performClick();
        waitUntil(() -> visibleText(main).contains("棉柔日用卫生巾"));
        // After recreation, the mall tab must still show its categories and goods.
        MainActivity again = recreate(main);
        again.findViewById(R.id.line_four).performClick();
        waitUntil(() -> visibleText(again).contains("棉柔日用卫生巾") && visibleText(again).contains("护理液"));
    }

    @Test
    public void goodsDetailAndAddToCart() {
        logIn(member());
        GoodsDataActivity goods = goods("M101");
        assertEquals("库存 50", text(goods, R.id.txt_goods_kucun));
        assertEquals("10片装", text(goods, R.id.txt_guige_m));
        assertEquals(3, ((RecyclerView) goods.findViewById(R.id.recycler_goods_data)).getAdapter().getItemCount());
        // The cart badge stays hidden until the first add. Each add then raises its count by one
        // and makes it visible.
        assertEquals(View.GONE, goods.findViewById(R.id.txt_goods_nub).getVisibility());
        click(goods, R.id.txt_jiarugouwuche);
        waitUntil(() -> "1".equals(text(goods, R.id.txt_goods_nub)));
        click(goods, R.id.txt_jiarugouwuche);
        waitUntil(() -> "2".equals(text(goods, R.id.txt_goods_nub)));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.txt_goods_nub).getVisibility());
        opens(goods, goods.findViewById(R.id.rela_goodscar), GoodscarActivity.class);
    }

    @Test
    public void buyNowWithTheBalance() {
        Store.Member member = member();
        member.balance = new BigDecimal("30.00");
        logIn(member);
        GoodsDataActivity goods = goods("M201");
        click(goods, R.id.txt_ljgoumai);
        PayTypeActivity pay = next(goods, PayTypeActivity.class);
        click(pay, R.id.txt_pay_btn);
        PayStateActivity paid = next(pay, PayStateActivity.class);
        // toPlainString also checks scale, so the 30.00 balance must end as exactly 1.00 after
        // 29.00 is charged.
        assertEquals("1.00", member.balance.toPlainString());
        Store.Order order = backend.store.orders.stream().filter(o -> o.memberId.equals(member.id)).findFirst().get();
        assertEquals("艾草暖宫贴 10贴装", order.goodsName);
        assertEquals("1", order.shipmentStatus);
        // A freshly opened detail screen must show the reduced stock.
        assertEquals("库存 29", text(goods("M201"), R.id.txt_goods_kucun));
        opens(paid, paid.findViewById(R.id.txt_seacher), OrderMainActivity.class);
    }

    @Test
    public void buyNowNeedsMoreThanOneYuanAndOtherWaysAreNotReady() {
        Store.Member member = member();
        member.balance = new BigDecimal("1.00");
        logIn(member);
        // The pay screen is built directly with goods and spec ids, without going through the
        // detail screen.
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, new Intent()
                .putExtra("str_goodsId", "M202").putExtra("str_specvalueId", "S2021")).setup().get();
        click(pay, R.id.txt_pay_btn);
        waitForToast("余额不足，请充值");
        // The WeChat option must show a not-ready toast. The settle call and the checks after it
        // confirm the screen stays open and nothing is charged.
        click(pay, R.id.rela_wechat_pay);
        waitForToast("待开发");
        settle();
        assertFalse(pay.isFinishing());
        assertEquals("1.00", member.balance.toPlainString());
    }

    @Test
    public void buyNowRefusedByTheServerStaysOnThePayment() {
        Store.Member member = member();
        member.balance = new BigDecimal("2.00");
        logIn(member);
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, new Intent()
                .putExtra("str_goodsId", "M201").putExtra("str_specvalueId", "S2011")).setup().get();
        click(pay, R.id.txt_pay_btn);
        waitForToast("余额不足，请充值");
        settle();
        assertFalse(pay.isFinishing());
        // No activity may be started after a refused payment.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("2.00", member.balance.toPlainString());
    }
}
