/*
 * Presents a calendar for picking a month and hands the choice back through EventBus rather than
 * an activity result. A month change posts a sticky event with code 10002 carrying the month as
 * the year, a dash and a two-digit month, then closes the screen. A year change only relabels the
 * header text.
 */
package com.teldeto.qzyapp.ui.period;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.haibin.calendarview.CalendarView;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class RiliActivity extends BaseActivity {
    private CalendarView calendarView;
    private TextView txt_back;
    private RelativeLayout rela_back;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riliactivity);
        calendarView = findViewById(R.id.calendarView);
        // Opens on the year-selection view for a fixed year, which matches the label set at the
        // end of onCreate.
        calendarView.showYearSelectLayout(2021);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                LogUtils.e("=========选中的月份======" + year + "   " + month);
                String date = "";
                // Months below 10 get a leading zero, so month 3 gives the year followed by -03
                // and month 11 gives the year followed by -11.
                if (month <= 9) {
                    date = year + "-0" + month;
                } else {
                    date = year + "-" + month;
                }
                // Posted sticky so a subscriber that registers after this screen finishes still
                // receives the last chosen month.
                EventBus.getDefault().postSticky(new EventMessage(10002, date));
                finish();
            }
        });
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                LogUtils.e("=========选中的年份======" + year);
                txt_back.setText(year + "年");
            }
        });
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_back = findViewById(R.id.txt_back);
        txt_back.setText("2021年");
    }
}
