/*
 * Dialog whose wheel offers two fixed choices and does not wrap around; callers read the selection
 * from wheelview and wire txt_ok and txt_title through the public fields.
 */
package com.teldeto.qzyapp.ui.wode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.ListWheelAdapter;

import java.util.ArrayList;

public class SexDialog1 extends Dialog {

    public TextView txt_title;
    public WheelView wheelview;
    public TextView txt_ok;

    private ArrayList<String> arrayList = new ArrayList<>();

    public SexDialog1(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The public views are looked up here, and Dialog runs this when the dialog is first shown
        // or created. Until then the fields stay null.
        setContentView(R.layout.sexdialog);

        txt_title = findViewById(R.id.txt_title);
        txt_ok = findViewById(R.id.txt_ok);
        wheelview = findViewById(R.id.wheelview);
        wheelview.setCyclic(false);

        arrayList.add("男");
        arrayList.add("女");
        wheelview.setAdapter(new ListWheelAdapter(arrayList));
    }
}
