/*
 * Screen that switches between the two order sections with a pair of header buttons, showing one
 * section and hiding the other inside a single container. The launching intent supplies pg, which
 * picks the section, and select_page, which picks the starting tab of the first section. Both
 * sections are created and added in onCreate, and Select then changes only which one is visible
 * and how the two buttons look.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;

/*
  订单的主界面
  */
public class OrderMainActivity extends FragmentActivity {

    private RelativeLayout rela_back;
    private FragmentManager fm;
    private TextView txt_left;
    private TextView txt_right;
    /**
     * The section chosen at start: 1 shows the first section, and any other value reaches the else
     * branch of Select and shows the second. This field and select_page both default to 1 when the
     * intent lacks the extra.
     */
    private int pg = 1;
    /**
     * Passed to OrderActivity1 as text, so 3, for example, opens its third tab.
     */
    private int select_page = 1;
    private OrderActivity1 orderActivity1;
    private OrderActivity2 orderActivity2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setTranslucentDiff(OrderMainActivity.this);
        setContentView(R.layout.ordermainactivity);
        pg = getIntent().getIntExtra("pg", 1);
        select_page = getIntent().getIntExtra("select_page", 1);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_left = findViewById(R.id.txt_left);
        txt_right = findViewById(R.id.txt_right);
        txt_left.setOnClickListener(listener);
        txt_right.setOnClickListener(listener);

        orderActivity1 = new OrderActivity1(select_page + "");
        orderActivity2 = new OrderActivity2();
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both sections are added once to the same container, tagged by class name. After that
        // they are only shown or hidden, so each keeps its tabs and loaded lists when switching.
        // When the system recreates the screen, the manager already holds them and they are reused.
        if (fm.findFragmentByTag(OrderActivity1.class.getName()) != null) {
            orderActivity1 = (OrderActivity1) fm.findFragmentByTag(OrderActivity1.class.getName());
            orderActivity2 = (OrderActivity2) fm.findFragmentByTag(OrderActivity2.class.getName());
        } else {
            ft.add(R.id.framelayout, orderActivity1, orderActivity1.getClass().getName());
            ft.add(R.id.framelayout, orderActivity2, orderActivity2.getClass().getName());
        }
        // This transaction shows the first section first; Select(pg) below then commits a second
        // transaction that sets the final choice and the button styles.
        ft.show(orderActivity1);
        ft.hide(orderActivity2);
        ft.commit();
        Select(pg);
    }

    /**
     * Views are matched by identity against the three stored fields; a click on any other view
     * does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_left) {
                Select(1);
            } else if (v == txt_right) {
                Select(2);
            }
        }
    };

    /**
     * p == 1 selects the first section and every other value selects the second. Visibility and
     * button styling change together so the highlighted button matches the visible section.
     */
    private void Select(int p) {
        FragmentTransaction ft = fm.beginTransaction();
        try {
            if (p == 1) {
                ft.show(orderActivity1);
                ft.hide(orderActivity2);
                // The left button gets the red left-shaped background and white text, while the
                // right one turns transparent with the black3 colour; the else branch mirrors
                // this.
                txt_left.setBackgroundResource(R.drawable.shap_red_left);
                txt_right.setBackgroundResource(R.color.transparent);
                txt_left.setTextColor(getResources().getColor(R.color.white));
                txt_right.setTextColor(getResources().getColor(R.color.black3));
            } else {
                ft.hide(orderActivity1);
                ft.show(orderActivity2);
                txt_left.setBackgroundResource(R.color.transparent);
                txt_right.setBackgroundResource(R.drawable.shap_red_right);
                txt_left.setTextColor(getResources().getColor(R.color.black3));
                txt_right.setTextColor(getResources().getColor(R.color.white));
            }
            // An exception thrown while building or committing this transaction is caught and
            // ignored by the block around it.
            ft.commit();
        } catch (Exception e) {
        }
    }

}
