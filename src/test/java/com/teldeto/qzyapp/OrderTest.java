/*
 * Tests for the order list and the feedback form. The order test seeds orders in five shipment
 * states, opens the list from the My tab and checks which tab each order appears in, including
 * after the activity is recreated and after switching to the second section. The feedback tests
 * fill in the AdviceActivity form: they add a picture, check that the form checks the phone number
 * and content in order, and inspect the record the store receives.
 */
package com.teldeto.qzyapp;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.order.AdviceActivity;
import com.teldeto.qzyapp.ui.order.OrderActivity1;
import com.teldeto.qzyapp.ui.order.OrderActivity2;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    @Test
    public void ordersByStateFromMyTab() {
        Store.Member member = member();
        // Each order's name ends in its state, such as "商品2-2" for index 2 in state "2", so the
        // text on a tab shows which states the tab holds.
        String[] states = {"0", "1", "2", "4", "2"};
        for (int i = 0; i < states.length; i++) {
            backend.store.addOrder(member, "g" + i, "商品" + i + "-" + states[i], new BigDecimal("2.5")).shipmentStatus = states[i];
        }
        logIn(member);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rela_out_erro).performClick();
        OrderMainActivity orders = next(main, OrderMainActivity.class);
        ViewPager pager = orders.findViewById(R.id.list_vp);
        visibleText(orders);
        // The entry row opens the list already on tab 2, which must hold both state-"2" orders and
        // the "出货失败" label but no state-"1" order.
        assertEquals(2, pager.getCurrentItem());
        View failed = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        waitUntil(() -> {
            visibleText(orders);
            String page = visibleText(failed);
            return page.contains("商品2-2") && page.contains("商品4-2") && page.contains("出货失败");
        });
        assertFalse(visibleText(failed).contains("商品1-1"));
        View all = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertTrue(visibleText(all).contains("商品0-0"));

        OrderMainActivity again = recreate(orders);
        // Exactly one OrderActivity1 fragment may exist after recreation, which means the restored
        // fragment is reused and not added a second time. Its pager must still be on tab 2.
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderActivity1).count());
        android.support.v4.app.Fragment first = again.getSupportFragmentManager().findFragmentByTag(OrderActivity1.class.getName());
        assertEquals(2, ((ViewPager) first.getView().findViewById(R.id.list_vp)).getCurrentItem());
        waitUntil(() -> tab(again, first, 2).contains("商品2-2") && !tab(again, first, 2).contains("商品1-1"));

        // Switches to the OrderActivity2 section, whose tab 3 must hold the state-"1" order and
        // not the state-"0" one.
        click(again, R.id.txt_right);
        android.support.v4.app.Fragment second = again.getSupportFragmentManager().findFragmentByTag(OrderActivity2.class.getName());
        waitUntil(() -> tab(again, second, 3).contains("商品1-1") && !tab(again, second, 3).contains("商品0-0"));
    }

    /** The text of a tab of an order section. */
    private static String tab(OrderMainActivity orders, android.support.v4.app.Fragment section, int position) {
        visibleText(orders);
        // Returns "" while the page fragment or its view does not exist yet, so a waitUntil caller
        // keeps polling instead of failing on null.
        android.support.v4.app.Fragment page = section.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.list_vp + ":" + position);
        return page == null || page.getView() == null ? "" : visibleText(page.getView());
    }

    /**
     * Opens the type popup, taps the given row, and confirms with the popup's select button.
     */
    private static void chooseType(AdviceActivity advice, int row) {
        advice.findViewById(R.id.txt_yj_type).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(row).performClick();
        popup.findViewById(R.id.txt_xuanze).performClick();
    }

    @Test
    public void sendInstallationRequestWithPicture() {
        Store.Member member = member();
        StartActivity home = logIn(member);
        home.findViewById(R.id.view_6).performClick();
        AdviceActivity advice = next(home, AdviceActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = advice.findViewById(R.id.recycler_view);
        visibleText(advice);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_view).performClick();
        pickPicture(advice);
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);
        visibleText(advice);
        // Empties Robolectric's queue of activities started for a result, so the assertion below
        // sees only what the next tap starts.
        while (shadowOf(advice).getNextStartedActivityForResult() != null) {
            // drop what was started before
        }
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_view).performClick();
        // Once a picture is in place, tapping position 0 again must not open the picker.
        assertNull(shadowOf(advice).getNextStartedActivityForResult());
        chooseType(advice, R.id.txt_d);
        type(advice, R.id.edit_content, "小区门口想装一台");
        type(advice, R.id.edit_phone, "12345");
        click(advice, R.id.txt_save);
        // A five-digit phone number is rejected with a toast, and the form stays open for a
        // corrected number.
        waitForToast("请填写正确的手机号码");
        type(advice, R.id.edit_phone, member.telPhone);
        click(advice, R.id.txt_save);
        waitUntil(advice::isFinishing);
        JSONObject feedback = backend.store.feedbacks.stream().filter(f -> member.id.equals(f.getString("memberId"))).findFirst().get();
        // Choosing row txt_d stores feedbackType "3", and the single added picture is sent as one
        // feedbackImg entry.
        assertEquals("3", feedback.getString("feedbackType"));
        assertEquals(member.telPhone, feedback.getString("phone"));
        assertEquals(1, feedback.getJSONArray("feedbackImg").size());
    }

    @Test
    public void feedbackNeedsText() {
        logIn(member());
        AdviceActivity advice = Robolectric.setupActivity(AdviceActivity.class);
        chooseType(advice, R.id.txt_d);
        click(advice, R.id.txt_save);
        waitForToast("请填写建议");
        type(advice, R.id.edit_content, "装机");
        click(advice, R.id.txt_save);
        waitForToast("请填写手机号码");
        assertFalse(advice.isFinishing());
    }
}
