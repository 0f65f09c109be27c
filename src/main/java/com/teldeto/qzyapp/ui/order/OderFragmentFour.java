/*
 * Shows a paged, pull-to-refresh list of orders from the order page list endpoint, with no status
 * filter and no member parameter. The refresh layout's listener and onResume both lead to the
 * handler's message 1, which posts the form request. The callback parses the reply into the shared
 * arrayList and passes it to the adapter. pageNub holds the next page to ask for: refresh resets
 * it to 1 and each non-empty page advances it, so load more carries on from the last successful
 * page.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.OderAdapter;
import com.teldeto.qzyapp.bean.OrderBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 订单碎片里面的,界面
  */
public class OderFragmentFour extends Fragment {

    private View fragment_view;
    private RecyclerView recycler_view;
    private OderAdapter oderAdapter;
    /**
     * Holds every order loaded since the last refresh; the adapter receives this same list on each
     * update.
     */
    private ArrayList<OrderBean> arrayList = new ArrayList<>();
    private SmartRefreshLayout smartrefresh;

    /**
     * Both gestures send the same message, but only refresh resets the page, so load more asks for
     * whatever page pageNub points to at that moment.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pageNub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Starts at 1 and goes up by one after each page that returns at least one order; an empty
     * page leaves it unchanged, so the next load more asks for that same page again.
     */
    private int pageNub = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared with the other order fragments and must contain views with the ids
        // smartrefresh and recycler_view.
        fragment_view = inflater.inflate(R.layout.oderfragmentone, container, false);
        smartrefresh = fragment_view.findViewById(R.id.smartrefresh);
        recycler_view = fragment_view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        oderAdapter = new OderAdapter(getActivity());
        recycler_view.setAdapter(oderAdapter);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so coming back to it triggers onRefresh, resets to
        // page 1 and reloads.
        smartrefresh.autoRefresh();
    }

    /**
     * Built during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that creates the fragment, and each request starts from that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                FormBody.Builder builder = new FormBody.Builder();
                // The page is sent as decimal text; after two successful pages, for example,
                // pageNum is "3" with a page size of "10".
                builder.add("pageNum", pageNub + "");
                builder.add("pageSize", "10");
                RequstOkHttp.getInstance().PostForm(builder, ServerApi.orderPageList, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure both indicators stop so the layout does not keep
                        // spinning; the list stays as it was.
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The indicators stop before parsing, so they end even when the reply is
                        // not code "0" or cannot be parsed.
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadMore();
                        String str = response.body().string();
                        LogUtils.e("=========订单列表==========" + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String code = json.getString("code");
                            if (code.equals("0")) {
                                // Only replies with code "0" are used, and the orders sit under
                                // data.resultData.
                                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("resultData");
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    // A reply for page 1 replaces the list and later pages append
                                    // to it. An empty page skips this whole block, so a refresh
                                    // that returns nothing keeps the old orders and the adapter is
                                    // not updated.
                                    if (pageNub == 1)
                                        arrayList.clear();
                                    pageNub++;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        OrderBean orderBean = JSON.parseObject(jsonArray.getString(i), OrderBean.class);
                                        arrayList.add(orderBean);
                                    }
                                    // The adapter is updated through runOnUiThread because views
                                    // may only be touched on the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            oderAdapter.Updata(arrayList);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is only printed, and any orders added before it stay
                            // in the list.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

}
