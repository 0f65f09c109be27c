/*
 * Shows one status tab of the user's coupon list, loaded page by page from the server into a
 * RecyclerView. The constructor stores the status in the arguments, and onCreateView reads it back
 * before building the views. Pull-to-refresh and load-more both route through the same handler
 * message. That message posts a paged request, and the callback merges each page into the shared
 * quanListBeans list before the adapter is updated. page_nub is shared between the listener and
 * the callback: refresh resets it to 1, and each non-empty result advances it by one.
 */
package com.teldeto.qzyapp.ui.wode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.QuanListAdapter;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.QuanListBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.Selfhelp.MapMainActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class YhqFragment extends Fragment {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartrefresh;
    private View fragment_view;
    /**
     * Accumulated coupons across all loaded pages, cleared only when a page-1 response arrives.
     */
    private ArrayList<QuanListBean> quanListBeans = new ArrayList<>();
    private QuanListAdapter quanListAdapter;
    /**
     * Status code sent to the server and copied onto every coupon; "0" is the only value whose
     * items open the map screen on click.
     */
    private String mtype = "0";
    private LinearLayout line_erro;

    /**
     * Putting the type into the arguments as well as the field lets a system-recreated instance,
     * built with the empty constructor, recover it in onCreateView.
     */
    public YhqFragment(String type) {
        this.mtype = type;
        Bundle bundle = new Bundle();
        bundle.putString("mtype", type);
        setArguments(bundle);
    }

    /**
     * The system recreates the tab with this one; the type comes back from the arguments.
     */
    public YhqFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the default "0" with the stored status; getArguments() is null here if the
        // empty constructor was used without arguments being set.
        mtype = getArguments().getString("mtype");
        fragment_view = inflater.inflate(R.layout.yhqfragment, container, false);
        smartrefresh = fragment_view.findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler_view = fragment_view.findViewById(R.id.recycler_view);
        line_erro = fragment_view.findViewById(R.id.line_erro);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        quanListAdapter = new QuanListAdapter(getActivity(), new OnClickItem() {
            @Override
            public void onClick(int position, String Id) {
                // The tab's status, not the item, decides the click: status "0" opens
                // MapMainActivity, and any other status only shows a long toast.
                if (mtype.equals("0")) {
                    startActivity(new Intent(getActivity(), MapMainActivity.class));
                } else {
                    ToastUtils.showLong("不可使用");
                }
            }
        });
        recycler_view.setAdapter(quanListAdapter);
        return fragment_view;
    }

    /**
     * Both gestures send the same message, so they share one request path; they differ only in
     * whether page_nub is reset first.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // Load-more requests whatever page_nub the last successful non-empty response left,
            // e.g. 2 after the first page.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            page_nub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    private int page_nub = 1;
    /**
     * Messages are handled on the looper of the thread that created the fragment, which also runs
     * the adapter update posted from the response callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Toggles the empty view from the data already held, before the new request
                // returns, so the previous result stays visible while loading.
                if (quanListBeans.size() > 0) {
                    line_erro.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                } else {
                    line_erro.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Page number and size are sent as strings; status filters the coupon type and
                    // mberId identifies the logged-in user.
                    jsonObject.put("pageNum", "" + page_nub);
                    jsonObject.put("pageSize", "10");
                    jsonObject.put("status", mtype);
                    jsonObject.put("mberId", MyApp.userBean.getId());
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.quan_list, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On a network failure both spinners stop and the list is left as it
                            // was, with page_nub unchanged.
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                            String string = response.body().string();
                            LogUtils.e("===========获取优惠券=======" + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                if (jsonObject.getString("code").equals("0")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray couponUserVoList = data.getJSONArray("couponUserVoList");
                                    if (couponUserVoList != null) {
                                        // Clearing only once a page-1 response has arrived keeps
                                        // the old items on screen during a refresh.
                                        if (page_nub == 1) {
                                            quanListBeans.clear();
                                        }
                                        for (int i = 0; i < couponUserVoList.length(); i++) {
                                            QuanListBean quanListBean = JSON.parseObject(couponUserVoList.getString(i), QuanListBean.class);
                                            // Each coupon carries the tab status so the adapter
                                            // can tell usable coupons from others.
                                            quanListBean.setIsUse(mtype);
                                            quanListBeans.add(quanListBean);
                                        }
                                        // The list was filled inside the callback, but the paging
                                        // decision and the adapter refresh run through the
                                        // handler.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (quanListBeans.size() > 0) {
                                                    // A first page shorter than pageSize means there is
                                                    // nothing more: with 7 items, load-more is disabled
                                                    // and page_nub becomes 2.
                                                    if (page_nub == 1 && quanListBeans.size() < 10) {
                                                        smartrefresh.setEnableLoadMore(false);
                                                    }
                                                    // Advances only when the list is non-empty, so an
                                                    // empty result keeps page_nub where it was.
                                                    page_nub++;
                                                    line_erro.setVisibility(View.GONE);
                                                    recycler_view.setVisibility(View.VISIBLE);
                                                } else {
                                                    line_erro.setVisibility(View.VISIBLE);
                                                    recycler_view.setVisibility(View.GONE);
                                                }
                                                quanListAdapter.UpData(quanListBeans);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // A non-"0" code or a missing field skips the update; the spinners
                                // were already stopped above.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh, so each time the tab resumes it reloads from page 1.
        smartrefresh.autoRefresh();
    }
}
