/*
 * Hosts the five status tabs of the first order section in a ViewPager linked to a TabLayout. Each
 * tab is an OderFragmentOne filtered by its own shipment status. The page string from the
 * constructor chooses which tab is shown first.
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
public class OrderActivity1 extends Fragment {

    private View fragment_view;
    private TabLayout tab_item;
    private ViewPager list_vp;
    private ServerPageAdapter serverPageAdapter;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ArrayList<String> arrayList_title = new ArrayList<>();
    /**
     * One-based tab number held as text; "1" opens the first tab.
     */
    private String page = "1";

    /**
     * Saving page in the arguments lets onCreateView read it back after the system rebuilds the
     * fragment.
     */
    public OrderActivity1(String page) {
        this.page = page;
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        setArguments(bundle);
    }

    /**
     * The system recreates the section with this one; page comes back from the arguments.
     */
    public OrderActivity1() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = getArguments().getString("page");
        fragment_view = inflater.inflate(R.layout.orderactivity1, container, false);
        tab_item = fragment_view.findViewById(R.id.tab_item);
        list_vp = fragment_view.findViewById(R.id.list_vp);
        // The titles pair with the fragments below by index, so the third title, 出货失败, labels the
        // tab filtered by status "2".
        arrayList_title.add("全部");
        arrayList_title.add("待付款");
        arrayList_title.add("出货失败");
        arrayList_title.add("已完成");
        arrayList_title.add("已取消");

        fragmentArrayList.add(new OderFragmentOne(""));
        fragmentArrayList.add(new OderFragmentOne("0"));
        fragmentArrayList.add(new OderFragmentOne("2"));
        fragmentArrayList.add(new OderFragmentOne("1"));
        fragmentArrayList.add(new OderFragmentOne("4"));
        serverPageAdapter = new ServerPageAdapter(getChildFragmentManager(), fragmentArrayList, arrayList_title);
        // With five pages, a limit of five keeps every tab's fragment alive instead of destroying
        // those far from the visible one.
        list_vp.setOffscreenPageLimit(5);
        list_vp.setAdapter(serverPageAdapter);
        tab_item.setupWithViewPager(list_vp);
        // Turns the one-based page into a zero-based index, so "3" opens index 2. Text that is not
        // a number throws NumberFormatException here.
        list_vp.setCurrentItem(Integer.parseInt(page) - 1);
        return fragment_view;
    }

}
