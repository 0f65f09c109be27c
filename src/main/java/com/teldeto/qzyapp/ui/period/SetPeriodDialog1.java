/*
 * Dialog holding a non-cyclic wheel of the whole numbers 3 to 15 as strings, plus a title and a
 * confirm text that the caller fills in and wires up through the public fields.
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

public class SetPeriodDialog1 extends Dialog {
    /**
     * These views stay null until the dialog is first shown, because Dialog calls onCreate then,
     * so callers must show it before touching them.
     */
    public WheelView wheelview;
    public TextView txt_ok;
    public TextView txt_title;
    private ArrayList<String> arrayList = new ArrayList<>();

    public SetPeriodDialog1(Context context, int themeResId) {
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
        // The loop's upper bound is exclusive, giving 13 entries, and wheel index 0 maps to 3.
        for (int i = 3; i < 16; i++) {
            arrayList.add(i + "");
        }
        wheelview.setAdapter(new ListWheelAdapter(arrayList));
    }
}
