/*
 * Shows a paged list of RiJiBean records fetched from the server, with pull-to-refresh and
 * load-more driving the paging. Every load goes through the handler's message 1, which builds the
 * query from page_nub and the current user. The response then appends to arrayList before the
 * adapter is redrawn. onResume starts an automatic refresh, so the list reloads from page one when
 * the screen first appears and whenever it returns, such as after RijiActivity closes.
 */
package com.teldeto.qzyapp.ui.period;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.RijiAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;

public class RijiListActivity extends BaseActivity {
    private RecyclerView recycler_view;
    private RijiAdapter rijiAdapter;
    private SmartRefreshLayout smartrefresh;
    /**
     * Holds every loaded page in order; item clicks index into it by adapter position, so it has
     * to match what the adapter last received.
     */
    private ArrayList<RiJiBean> arrayList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is bumped after each successful response, so after
     * the first page loads it reads 2 and a load-more asks for pageNum 2.
     */
    private int page_nub = 1;
    private RelativeLayout rela_back;
    private ImageView img_add_riji;
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // page_nub is left as is, so the request fetches the page after the last one that
            // loaded.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Reset before the request so the response clears arrayList instead of appending to
            // it.
            page_nub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Shared by the add button and the back area, which it tells apart by view identity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == img_add_riji) {
                startActivity(new Intent(RijiListActivity.this,RijiActivity.class));
            }else if (v == rela_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rijilistactivity);
        smartrefresh = findViewById(R.id.smartrefresh);
        img_add_riji = findViewById(R.id.img_add_riji);
        img_add_riji.setOnClickListener(listener);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        rijiAdapter = new RijiAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int p, String tag) {
                Intent intent = new Intent(RijiListActivity.this, RijiActivity.class);
                // Passes the tapped record itself, looked up by position p in arrayList, on to
                // RijiActivity.
                intent.putExtra("rijibean", arrayList.get(p));
                startActivity(intent);
            }
        });
        recycler_view.setAdapter(rijiAdapter);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * message 1 is handled there; 1 is the only message this screen sends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Map<String, Object> map = new HashMap<>();
                // The paging values go into the query map as strings, and the page size is fixed
                // at 10.
                map.put("pageNum", page_nub + "");
                map.put("pageSize", "10");
                JSONObject object = new JSONObject();
                // A fixed category id and the user's period member id are packed into one JSON
                // string, which is sent as the params entry.
                object.put("categoryId", "006");
                object.put("mberId", MyApp.userBean.getPeriodMerId());
                map.put("params", object.toString());
                String url = RequstOkHttp.getInstance().getUrl(ServerApi.diarysOrAi_record, map);
                RequstOkHttp.getInstance().Get(url, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Both finish calls are made because the same callback serves refresh and
                        // load-more, and either may be running; on failure page_nub and the list
                        // stay unchanged.
                        smartrefresh.finishLoadMore();
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        smartrefresh.finishLoadMore();
                        smartrefresh.finishRefresh();
                        // The body is read once here. A non-JSON body, a missing resultData or a
                        // code other than "0" leaves the list and page_nub untouched, because the
                        // exception is caught below.
                        String data = response.body().string();
                        LogUtils.e("=========日记列表====" + data);
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                            if (jsonObject.getString("code").equals("0")) {
                                JSONArray array = jsonObject.getJSONObject("data").getJSONArray("resultData");
                                if (array != null) {
                                    // On page 1 the old entries are dropped before appending, so a
                                    // refresh replaces the list rather than extending it.
                                    if (page_nub == 1) {
                                        arrayList.clear();
                                    }
                                    page_nub++;
                                    // Each element is parsed by fastjson from its string form into
                                    // a RiJiBean and appended in server order.
                                    for (int i = 0; i < array.length(); i++) {
                                        RiJiBean riJiBean = JSON.parseObject(array.getString(i), RiJiBean.class);
                                        arrayList.add(riJiBean);
                                    }
                                    // The adapter update is posted with runOnUiThread so the views
                                    // change on the main thread, whatever thread the callback runs
                                    // on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rijiAdapter.UpData(arrayList);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers onRefresh through the refresh layout, which resets page_nub to 1 and loads the
        // first page.
        smartrefresh.autoRefresh();
    }
}
