package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for haibin CalendarView 3.x (not served): the year-select layout, a year with "<" and
 * ">" to page years and its twelve months; tapping a month reports it (1-12) to the month
 * listener, paging reports the year to the year listener.
 */
public class CalendarView extends FrameLayout {
    private final TextView yearLabel;
    private final LinearLayout months;
    private int year;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell(context, "<");
        yearLabel = cell(context, "");
        TextView next = cell(context, ">");
        header.addView(prev, weight());
        header.addView(yearLabel, weight());
        header.addView(next, weight());
        root.addView(header);
        months = new LinearLayout(context);
        months.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final int month = row * 3 + col + 1;
                TextView cell = cell(context, month + "月");
                // Tapping a month only reports it, because this stub has no month view; the
                // library instead leaves the year layout and shows the tapped month.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (monthChangeListener != null) {
                            monthChangeListener.onMonthChange(year, month);
                        }
                    }
                });
                line.addView(cell, weight());
            }
            months.addView(line);
        }
        root.addView(months);
        addView(root);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeYear(year - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeYear(year + 1);
            }
        });
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 30, 20, 30);
        return view;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    /**
     * Years are paged with the arrow cells and have no lower or upper bound, where the library
     * swipes between years within its minimum and maximum range.
     */
    private void changeYear(int newYear) {
        year = newYear;
        yearLabel.setText(newYear + "年");
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(newYear);
        }
    }

    public void showYearSelectLayout(int year) {
        this.year = year;
        yearLabel.setText(year + "年");
        months.setVisibility(VISIBLE);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
