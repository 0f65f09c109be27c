/*
 * Hosts the five status tabs of the second order section in a ViewPager linked to a TabLayout,
 * each tab an OderFragmentOne with its own status code. Unlike the first section it takes no
 * starting page, so the pager opens on its first tab.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.ServerPageAdapter;

import java.util.ArrayList;

/*
  订单的主界面
  */
public class OrderActivity2 extends Fragment {

    private View fragment_view;
    private TabLayout tab_item;
    private ViewPager list_vp;
    private ServerPageAdapter serverPageAdapter;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ArrayList<String> arrayList_title = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.orderactivity2, container, false);
        tab_item = fragment_view.findViewById(R.id.tab_item);
        list_vp = fragment_view.findViewById(R.id.list_vp);
        // The titles pair by index with the fragments added below, and ServerPageAdapter receives
        // both lists together.
        arrayList_title.add("全部");
        arrayList_title.add("待付款");
        arrayList_title.add("待收货");
        arrayList_title.add("已完成");
        arrayList_title.add("已取消");

        // The status codes are those of the first section: "" for all, "0" awaiting payment, "1"
        // completed and "4" cancelled. No code for awaiting receipt is known, so that tab lists
        // every order.
        fragmentArrayList.add(new OderFragmentOne(""));
        fragmentArrayList.add(new OderFragmentOne("0"));
        fragmentArrayList.add(new OderFragmentOne(""));
        fragmentArrayList.add(new OderFragmentOne("1"));
        fragmentArrayList.add(new OderFragmentOne("4"));
        serverPageAdapter = new ServerPageAdapter(getChildFragmentManager(), fragmentArrayList, arrayList_title);
        // Five pages with a limit of five keep every tab's fragment alive, so each tab keeps its
        // loaded list while the user swipes.
        list_vp.setOffscreenPageLimit(5);
        list_vp.setAdapter(serverPageAdapter);
        // Builds the tabs from the pager's adapter and keeps the selected tab and the visible page
        // in step.
        tab_item.setupWithViewPager(list_vp);

        return fragment_view;
    }

}
