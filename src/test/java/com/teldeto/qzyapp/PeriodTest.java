/*
 * Tests for the period tracker: cycle settings, marking the start and end of a period, predicted
 * days, daily records, the sex log for a family archive, period history and the diary. Periods,
 * settings and records are seeded in backend.store.period, and the test opens PeriodActivity from
 * the start screen, often moved back to the previous month so that every day can be tapped.
 * Calendar cells are located by their grid position, and their state is read from the resource id
 * of their background drawable. Store records are filtered by period member id and category code,
 * so each assertion can count just one kind of entry.
 */
package com.teldeto.qzyapp;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.adapter.RqAdapter;
import com.teldeto.qzyapp.bean.RqBean;
import com.teldeto.qzyapp.ui.StartActivity;
import com.teldeto.qzyapp.ui.period.AiAi_His_Activity;
import com.teldeto.qzyapp.ui.period.McActivity;
import com.teldeto.qzyapp.ui.period.PerHistActivity;
import com.teldeto.qzyapp.ui.period.PeriodActivity;
import com.teldeto.qzyapp.ui.period.PeriodSetActivity;
import com.teldeto.qzyapp.ui.period.RijiActivity;
import com.teldeto.qzyapp.ui.period.RijiListActivity;
import com.teldeto.qzyapp.ui.period.RiliActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeriodTest extends AppTest {
    /**
     * The first day of the previous month. Its days are all in the past, so they can be tapped,
     * and they fit on one calendar page.
     */
    private static final LocalDate LAST_MONTH = LocalDate.now().minusMonths(1).withDayOfMonth(1);

    static Store.Member memberWithSettings() {
        Store.Member member = member();
        JSONObject setting = new JSONObject();
        // A 5-day period and a 28-day cycle. isFlag "1" is stored with them.
        setting.put("periodLength", "5");
        setting.put("intervalLength", "28");
        setting.put("isFlag", "1");
        backend.store.period.settings.put(member.periodMerId, setting);
        return member;
    }

    static PeriodActivity periodScreen(Store.Member member) {
        StartActivity home = logIn(member);
        home.findViewById(R.id.view_3).performClick();
        return next(home, PeriodActivity.class);
    }

    /** The calendar cell of a day of the month on show. */
    static View cell(PeriodActivity period, LocalDate day) {
        RecyclerView grid = period.findViewById(R.id.recycler_view);
        visibleText(period);
        // The grid starts on Sunday: getValue gives Monday 1 to Sunday 7, and % 7 maps Sunday to 0
        // blank cells. For example, if the month starts on a Wednesday there are 3 blanks, and day
        // 5 is at adapter position 3 + 5 - 1 = 7.
        int blanks = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        return grid.findViewHolderForAdapterPosition(blanks + day.getDayOfMonth() - 1).itemView.findViewById(R.id.txt_riq);
    }

    static int background(View view) {
        // Returns 0 for no background. Otherwise it returns the id of the resource the drawable
        // was created from, which can be compared with R.drawable or R.color values.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static PeriodActivity lastMonth(Store.Member member) {
        PeriodActivity period = periodScreen(member);
        click(period, R.id.rela_jian);
        waitUntil(() -> text(period, R.id.txt_time_yue).equals(LAST_MONTH.toString().substring(0, 7)));
        return period;
    }

    private static List<JSONObject> records(Store.Member member, String category) {
        // Holds the list's monitor while copying out the matching records, so code that
        // synchronizes on the same list cannot change it during the stream.
        synchronized (backend.store.period.records) {
            return backend.store.period.records.stream().filter(r -> r.getString("mberId").equals(member.periodMerId)
                    && r.getString("categoryId").equals(category)).collect(Collectors.toList());
        }
    }

    /**
     * A member with no stored settings is sent to the settings screen first. With item 3 chosen in
     * the period-length wheel, the saved settings are period length "6" and interval "25".
     */
    @Test
    public void memberWithoutSettingsSetsTheCycleFirst() {
        Store.Member member = member();
        PeriodActivity period = periodScreen(member);
        PeriodSetActivity set = next(period, PeriodSetActivity.class);
        click(set, R.id.rela_jqcd);
        ((WheelView) latestDialog().findViewById(R.id.wheelview)).setCurrentItem(3);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitUntil(set::isFinishing);
        assertEquals("6", backend.store.period.settings.get(member.periodMerId).getString("periodLength"));
        assertEquals("25", backend.store.period.settings.get(member.periodMerId).getString("intervalLength"));
    }

    @Test
    public void settingsRefusedByTheServerAreNotMarkedSaved() {
        Store.Member member = member();
        PeriodActivity period = periodScreen(member);
        PeriodSetActivity set = next(period, PeriodSetActivity.class);
        // With an invalid token the save is refused. The screen must stay open, the local
        // "period_set" flag must stay empty, and the store must have no settings.
        SPUtils.getInstance().put("token", "expired", true);
        click(set, R.id.rela_jqcd);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitForToast("设置失败,请重试");
        assertFalse(set.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("period_set"));
        assertNull(backend.store.period.settings.get(member.periodMerId));
    }

    @Test
    public void blankCellOfAReusedRowShowsNoMarks() {
        // One holder is reused for a marked day and then for a blank cell (empty date). The blank
        // cell must hide the mood icon (INVISIBLE, not GONE), hide the start marker, and go back
        // to the white background, so the binding must reset every mark.
        RqAdapter adapter = new RqAdapter(RuntimeEnvironment.getApplication(), (position, key) -> { });
        RqBean day = new RqBean("2026-12-01");
        day.setXinqing(true);
        day.setSelect(true);
        day.setStr_start_end("0");
        adapter.UpData(new ArrayList<>(Arrays.asList(day, new RqBean(""))));
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(cell, 0);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.img_biaoqing).getVisibility());
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.INVISIBLE, cell.itemView.findViewById(R.id.img_biaoqing).getVisibility());
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.img_jq_start).getVisibility());
        assertEquals(R.color.white, background(cell.itemView.findViewById(R.id.rela_bg)));
    }

    @Test
    public void markPeriodStartAndEndThenDeleteIt() {
        Store.Member member = memberWithSettings();
        PeriodActivity period = lastMonth(member);
        // The start is the 3rd of last month. With the 5-day period from the settings, start + 4
        // is the last red day until an end date is set.
        LocalDate start = LAST_MONTH.plusDays(2);
        cell(period, start).performClick();
        waitUntil(() -> "大姨妈来了".equals(text(period, R.id.txt_jq_start)));
        click(period, R.id.line_sw);
        waitUntil(() -> background(cell(period, start.plusDays(4))) == R.drawable.shap_red_s_b_bg);
        // Marking start + 3 as the end shortens the period to four days, so start + 4 must lose
        // the red background. Tapping the start day again offers "走喽", and toggling it deletes the
        // whole period.
        cell(period, start.plusDays(3)).performClick();
        waitUntil(() -> "大姨妈走喽".equals(text(period, R.id.txt_jq_start)));
        click(period, R.id.line_sw);
        waitUntil(() -> start.plusDays(3).equals(backend.store.period.periodsOf(member.periodMerId).get(0)[1]));
        waitUntil(() -> background(cell(period, start.plusDays(4))) != R.drawable.shap_red_s_b_bg);
        cell(period, start).performClick();
        waitUntil(() -> "大姨妈走喽".equals(text(period, R.id.txt_jq_start)));
        click(period, R.id.line_sw);
        waitUntil(() -> backend.store.period.periodsOf(member.periodMerId).isEmpty());
    }

    @Test
    public void markTheStartOfAnEarlierPeriod() {
        Store.Member member = memberWithSettings();
        // An existing period runs from the 21st to the 25th. Marking the 2nd as a start must
        // create a separate, earlier period, which then comes first in the member's list.
        LocalDate latest = LAST_MONTH.plusDays(20);
        backend.store.period.periodsOf(member.periodMerId).add(new LocalDate[]{latest, latest.plusDays(4)});
        PeriodActivity period = lastMonth(member);
        LocalDate earlier = LAST_MONTH.plusDays(1);
        cell(period, earlier).performClick();
        waitUntil(() -> "大姨妈来了".equals(text(period, R.id.txt_jq_start)));
        click(period, R.id.line_sw);
        waitUntil(() -> earlier.equals(backend.store.period.periodsOf(member.periodMerId).get(0)[0]));
    }

    @Test
    public void predictionsFollowTheCycleSettings() {
        Store.Member member = memberWithSettings();
        LocalDate start = LAST_MONTH.plusDays(9);
        backend.store.period.periodsOf(member.periodMerId).add(new LocalDate[]{start, start.plusDays(4)});
        PeriodActivity period = lastMonth(member);
        click(period, R.id.rela_jia);
        // With a 28-day interval, the period starting on the 10th of last month predicts a start
        // 28 days later, shown one month on, and a differently marked day 14 days before that.
        LocalDate next = start.plusDays(28);
        waitUntil(() -> background(cell(period, next)) == R.drawable.shap_red_s_bb_bg);
        assertEquals(R.drawable.shap_red_s_bbb_bg, background(cell(period, next.minusDays(14))));
        click(period, R.id.rela_geren_set);
        PeriodSetActivity set = next(period, PeriodSetActivity.class);
        click(set, R.id.rela_zqcd);
        ((WheelView) latestDialog().findViewById(R.id.wheelview)).setCurrentItem(30 - 17);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitUntil(set::isFinishing);
        comeBack(period);
        waitUntil(() -> background(cell(period, start.plusDays(30))) == R.drawable.shap_red_s_bb_bg);
    }

    @Test
    public void movingTheMonthRecordsTheHighlightedDay() {
        Store.Member member = memberWithSettings();
        PeriodActivity period = lastMonth(member);
        // The condition is true at once, so this call is only a pass through waitUntil before the
        // click.
        waitUntil(() -> true);
        click(period, R.id.img_biaoqing_c);
        waitUntil(() -> records(member, "005").size() == 1);
        // This is the day at grid position 8 in the month. With blanks = day of week % 7, the day
        // of the month is 9 - blanks, and its position is blanks + (9 - blanks) - 1 = 8. For
        // example, a month starting on Wednesday highlights the 6th.
        LocalDate highlighted = LAST_MONTH.plusDays(8 - LAST_MONTH.getDayOfWeek().getValue() % 7);
        assertEquals(highlighted.toString(), records(member, "005").get(0).getString("recordTime").substring(0, 10));
    }

    @Test
    public void dayRecordsAndFutureDays() {
        Store.Member member = memberWithSettings();
        LocalDate start = LAST_MONTH.plusDays(4);
        // A period with no end date, starting on the 5th. The 6th then counts as a period day, so
        // the flow row is shown for it.
        backend.store.period.periodsOf(member.periodMerId).add(new LocalDate[]{start, null});
        PeriodActivity period = lastMonth(member);
        cell(period, start.plusDays(1)).performClick();
        waitUntil(() -> period.findViewById(R.id.rela_liuliang).getVisibility() == View.VISIBLE);
        click(period, R.id.img_biaoqing_b);
        waitUntil(() -> records(member, "005").size() == 1);
        click(period, R.id.img_liuliang_3);
        waitUntil(() -> records(member, "003").size() == 1);
        click(period, R.id.img_tongjing_5);
        waitUntil(() -> records(member, "004").size() == 1);
        // Each tap is stored under its own category code. Mood b is stored as "2", flow 3 as "3",
        // and pain 5 as "1".
        assertEquals("2", records(member, "005").get(0).getString("information"));
        assertEquals("3", records(member, "003").get(0).getString("information"));
        assertEquals("1", records(member, "004").get(0).getString("information"));
        // Tapping away and back reloads the 6th from the store. Flow level 3 must be shown
        // selected (liuliang_a), level 2 unselected (liuliang_b), and the phase label must read
        // "月经期".
        cell(period, start).performClick();
        cell(period, start.plusDays(1)).performClick();
        waitUntil(() -> background(period.findViewById(R.id.img_liuliang_3)) == R.mipmap.liuliang_a
                && background(period.findViewById(R.id.img_liuliang_2)) == R.mipmap.liuliang_b
                && "月经期".equals(text(period, R.id.txt_jq_name2)));
        // Two steps forward from last month reach next month. Its 1st is in the future, so tapping
        // it only gives a toast.
        click(period, R.id.rela_jia);
        click(period, R.id.rela_jia);
        waitUntil(() -> text(period, R.id.txt_time_yue).equals(LocalDate.now().plusMonths(1).toString().substring(0, 7)));
        cell(period, LocalDate.now().plusMonths(1).withDayOfMonth(1)).performClick();
        waitForToast("只能选择今日及以前的日期");
    }

    @Test
    public void pickAMonthThenComeBackToToday() {
        Store.Member member = memberWithSettings();
        PeriodActivity period = periodScreen(member);
        click(period, R.id.txt_time_yue);
        RiliActivity rili = next(period, RiliActivity.class);
        View march = null;
        for (View v : rili.findViewById(R.id.calendarView).getTouchables()) {
            if (v instanceof TextView && "3月".equals(((TextView) v).getText().toString())) {
                march = v;
            }
        }
        march.performClick();
        // Tapping the "3月" cell in the month picker must show 2021-03. The back-to-today button
        // then returns to the current month, and a fresh screen also opens on it.
        waitUntil(() -> "2021-03".equals(text(period, R.id.txt_time_yue)));
        click(period, R.id.txt_back_now);
        waitUntil(() -> text(period, R.id.txt_time_yue).equals(LocalDate.now().toString().substring(0, 7)));
        PeriodActivity again = periodScreen(member);
        assertEquals(LocalDate.now().toString().substring(0, 7), text(again, R.id.txt_time_yue));
    }

    @Test
    public void sexLogOfTrackedFamilyMember() {
        Store.Member member = memberWithSettings();
        // The archive's id is "9" followed by the member id, and the screen then tracks it through
        // periodMerId. The settings are copied from the key member.id, which is where
        // memberWithSettings stored them while periodMerId was still the member's own id.
        JSONObject mother = backend.store.addArchive(member, "9" + member.id, "妈妈", "1");
        member.periodMerId = mother.getString("mbrId");
        backend.store.period.settings.put(member.periodMerId, backend.store.period.settings.get(member.id));
        PeriodActivity period = periodScreen(member);
        click(period, R.id.rela_aiai);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each confirm in the popup adds one category "002" record for the tracked archive. The
        // first one stores "6时,避孕药".
        popup.findViewById(R.id.txt_pop_ok).performClick();
        waitUntil(() -> records(member, "002").size() == 1);
        assertEquals("6时,避孕药", records(member, "002").get(0).getString("information"));
        popup.findViewById(R.id.txt_pop_ok).performClick();
        waitUntil(() -> records(member, "002").size() == 2);
        popup.findViewById(R.id.line_gengduo_aiaihis).performClick();
        AiAi_His_Activity history = next(period, AiAi_His_Activity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        click(history, R.id.txt_bianji);
        visibleText(history);
        // In edit mode, selecting the first row and deleting it after confirming leaves one
        // record. Delete-all then empties both the store and the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rela_select).performClick();
        click(history, R.id.line_del);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitUntil(() -> records(member, "002").size() == 1 && list.getAdapter().getItemCount() == 1);
        click(history, R.id.txt_bianji);
        click(history, R.id.line_del_all);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        waitUntil(() -> records(member, "002").isEmpty());
    }

    @Test
    public void periodHistory() {
        Store.Member member = memberWithSettings();
        LocalDate start = LAST_MONTH.minusMonths(1);
        // Two periods: one from start to start + 5, which is 6 days counting both ends, and one
        // from start + 30 to start + 33, which is 4 days. The first shows a 30-day cycle, the gap
        // to the next start. The last shows 28 days, the interval from the settings, because no
        // later start exists.
        backend.store.period.periodsOf(member.periodMerId).add(new LocalDate[]{start, start.plusDays(5)});
        backend.store.period.periodsOf(member.periodMerId).add(new LocalDate[]{start.plusDays(30), start.plusDays(33)});
        PeriodActivity period = periodScreen(member);
        waitUntil(() -> visibleText(period).contains(start.toString()));
        click(period, R.id.line_gengduo_his);
        PerHistActivity history = next(period, PerHistActivity.class);
        waitUntil(() -> {
            String screen = visibleText(history);
            return screen.contains(start + "\n6天\n30天") && screen.contains(start.plusDays(30) + "\n4天\n28天");
        });
    }

    @Test
    public void writeDiaryWithPictures() {
        Store.Member member = memberWithSettings();
        PeriodActivity period = periodScreen(member);
        click(period, R.id.rela_riji);
        RijiListActivity diaries = next(period, RijiListActivity.class);
        click(diaries, R.id.img_add_riji);
        RijiActivity diary = next(diaries, RijiActivity.class);
        // Saving an empty diary is refused with a toast before any picture is added.
        click(diary, R.id.line_save);
        waitForToast("日记内容不能为空");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < 2; i++) {
            click(diary, R.id.line_zhaopian);
            pickPicture(diary);
            final int count = i + 1;
            waitUntil(() -> diary.findViewById(count == 1 ? R.id.img_del_1 : R.id.img_del_2).getVisibility() == View.VISIBLE);
        }
        // Deleting the first of two pictures must hide the second delete button, which means the
        // remaining picture moves into slot 1. The saved record then holds one picUrl entry.
        click(diary, R.id.img_del_1);
        waitUntil(() -> diary.findViewById(R.id.img_del_2).getVisibility() != View.VISIBLE);
        type(diary, R.id.edit_riji, "今天心情不错");
        click(diary, R.id.line_save);
        waitUntil(diary::isFinishing);
        JSONObject saved = records(member, "006").get(0);
        assertEquals("今天心情不错", saved.getString("information"));
        assertEquals(1, saved.getString("picUrl").split(",").length);
        comeBack(diaries);
        waitUntil(() -> visibleText(diaries).contains("今天心情不错"));
    }

    @Test
    public void termsPageOpens() {
        PeriodActivity period = periodScreen(memberWithSettings());
        opens(period, period.findViewById(R.id.rela_mc), McActivity.class);
        // The terms page is also created on its own, and its text must contain "排卵日".
        McActivity terms = Robolectric.setupActivity(McActivity.class);
        assertTrue(visibleText(terms).contains("排卵日"));
    }
}
