package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): a dialog with year, month and day
 * wheels (1900-2100, starting at today); "确定" hands the date to the select listener.
 */
public class TimePickerView {
    private static final int START_YEAR = 1900;
    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final LinearLayout container;
    private final WheelView[] wheels = new WheelView[3];
    private View clickView;
    private boolean ready;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView submit = button(context, "确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(bar);

        LinearLayout row = new LinearLayout(context);
        Calendar today = Calendar.getInstance();
        int[][] ranges = {{START_YEAR, 2100, today.get(Calendar.YEAR)}, {1, 12, today.get(Calendar.MONTH) + 1},
                {1, 31, today.get(Calendar.DAY_OF_MONTH)}};
        String[] units = {"年", "月", "日"};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context) {
                @Override
                public void setCurrentItem(int currentItem) {
                    super.setCurrentItem(currentItem);
                    if (ready && TimePickerView.this.builder.timeSelectChangeListener != null) {
                        TimePickerView.this.builder.timeSelectChangeListener.onTimeSelectChanged(getDate());
                    }
                }
            };
            wheels[i].setCyclic(false);
            // The day wheel always lists 1日 to 31日, whatever the month is; the library's picker
            // shrinks it to the month's length, for example 28 for February 2023.
            wheels[i].setAdapter(new RangeAdapter(ranges[i][0], ranges[i][1], units[i]));
            wheels[i].setCurrentItem(ranges[i][2] - ranges[i][0]);
            // Only the first three type flags are read, so the hour, minute and second wheels that
            // the library offers are never built here.
            if (builder.type[i]) {
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        container.addView(row);

        // The picker always shows as a Dialog here; when isDialog is false, the library instead
        // attaches the picker to the activity's decor view.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.builder.cancelListener != null) {
                    TimePickerView.this.builder.cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView.this.builder.timeSelectListener.onTimeSelect(getDate(), clickView);
                dialog.dismiss();
            }
        });
        ready = true;
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        // A day past the month's end is clamped, so picking 31 in February 2023 gives 28 February
        // rather than rolling into March.
        int day = Math.min(wheels[2].getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public Dialog getDialog() {
        return builder.isDialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private static class RangeAdapter implements WheelAdapter<String> {
        private final int min, max;
        private final String unit;

        RangeAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return (min + index) + unit;
        }

        @Override
        public int indexOf(String o) {
            return Integer.parseInt(o.replace(unit, "")) - min;
        }
    }
}
