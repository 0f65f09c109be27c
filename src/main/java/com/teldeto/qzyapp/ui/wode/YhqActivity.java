/*
 * Shows the user's coupons in three swipeable tabs (not used, used, expired), each tab holding a
 * YhqFragment built with its status code. The fragments and titles are paired by list index and
 * handed to ServerPageAdapter, and TabLayout then takes its tabs from that adapter.
 */
package com.teldeto.qzyapp.ui.wode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.ServerPageAdapter;

import java.util.ArrayList;

public class YhqActivity extends FragmentActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private TabLayout tab_item;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager list_vp;
    private ArrayList<String> arrayList_title = new ArrayList<>();
    private ServerPageAdapter serverPageAdapter;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is set before the layout is inflated, and view_bar is then
        // resized to the status bar height so that the content starts below it.
        BarUtils.setTranslucentDiff(YhqActivity.this);
        setContentView(R.layout.yhqactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        tab_item = findViewById(R.id.tab_item);
        list_vp = findViewById(R.id.list_vp);
        // The strings "0", "1" and "2" go to each fragment and line up by index with the titles
        // below; reordering one list without the other would mislabel the tabs.
        fragments.add(new YhqFragment("0"));
        fragments.add(new YhqFragment("1"));
        fragments.add(new YhqFragment("2"));

        arrayList_title.add("未使用");
        arrayList_title.add("已使用");
        arrayList_title.add("已过期");
        serverPageAdapter = new ServerPageAdapter(getSupportFragmentManager(), fragments, arrayList_title);
        // A limit of 3 covers the two pages beside the current one, so all three fragments stay
        // alive when the user switches tabs.
        list_vp.setOffscreenPageLimit(3);
        list_vp.setAdapter(serverPageAdapter);
        // The tab labels come from ServerPageAdapter's titles, so this must run after setAdapter.
        tab_item.setupWithViewPager(list_vp);
    }
}
