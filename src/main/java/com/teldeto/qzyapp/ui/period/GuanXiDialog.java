/*
 * Dialog with a non-cyclic wheel offering three relation choices. The cancel button dismisses it.
 * The public wheel, OK button and list let the caller attach its own OK handler and map the
 * wheel's current index back to arrayList.
 */
package com.teldeto.qzyapp.ui.period;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.ListWheelAdapter;

import java.util.ArrayList;

public class GuanXiDialog extends Dialog {
    public WheelView wheelview;
    public TextView txt_cancler,txt_ok;
    public ArrayList<String> arrayList = new ArrayList<>();

    public GuanXiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanxidialog);
        wheelview = findViewById(R.id.wheelview);
        wheelview.setCyclic(false);
        arrayList.add("母亲");
        arrayList.add("女儿");
        arrayList.add("闺蜜");
        // Index 1 starts the wheel on the second entry, "女儿".
        wheelview.setCurrentItem(1);
        wheelview.setAdapter(new ListWheelAdapter(arrayList));
        txt_cancler = findViewById(R.id.txt_cancler);
        txt_ok = findViewById(R.id.txt_ok);
        txt_cancler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
