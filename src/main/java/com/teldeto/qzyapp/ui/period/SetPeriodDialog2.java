/*
 * Same layout and wiring as the other period dialog, but the wheel lists the whole numbers 17 to
 * 60 as strings. The public views are set only in onCreate, so they are null until the dialog is
 * first shown.
 */
package com.teldeto.qzyapp.ui.period;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.ListWheelAdapter;

import java.util.ArrayList;

public class SetPeriodDialog2 extends Dialog {
    public WheelView wheelview;
    public TextView txt_title;
    public TextView txt_ok;
    private ArrayList<String> arrayList = new ArrayList<>();

    public SetPeriodDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setperioddialog);
        txt_title = findViewById(R.id.txt_title);
        txt_ok = findViewById(R.id.txt_ok);
        wheelview = findViewById(R.id.wheelview);
        wheelview.setCyclic(false);

        // The upper bound is exclusive, so 61 is not offered; that makes 44 entries, with wheel
        // index 0 mapping to 17.
        for (int i = 17; i < 61; i++) {
            arrayList.add(i + "");
        }
        wheelview.setAdapter(new ListWheelAdapter(arrayList));
    }
}
