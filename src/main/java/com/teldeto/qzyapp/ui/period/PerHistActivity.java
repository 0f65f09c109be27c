/*
 * Shows the period records of the member stored by the family list's select action, ten per page,
 * with pull-to-refresh and load-more. Both gestures send message 1 to the handler, and refresh
 * first resets pageNum to 1. The handler builds the query from pageNum, a page size and a JSON
 * params string, then sends the GET. A response with code "0" clears the list when pageNum is 1,
 * advances pageNum, appends the rows and passes the list to the adapter on the UI thread. onResume
 * calls autoRefresh, so the first page loads each time the screen shows.
 */
package com.teldeto.qzyapp.ui.period;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.PerHisAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.HisPerBean;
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
import org.json.JSONObject;

public class PerHistActivity extends BaseActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private RecyclerView recycler_view;
    private PerHisAdapter perHisAdapter;
    private SmartRefreshLayout smartrefresh;
    /**
     * Rows collected across pages. It is cleared only when page 1 arrives.
     */
    private ArrayList<HisPerBean> arrayList = new ArrayList<>();
    /**
     * Next page to request. For example, a refresh asks for page 1 and leaves 2, then load-more
     * asks for page 2 and leaves 3.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perhistactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast needs view_bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        perHisAdapter = new PerHisAdapter(this);
        recycler_view.setAdapter(perHisAdapter);
        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current pageNum, which the last successful response has
                // already advanced.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reset happens before the message, so the handler reads page 1.
                pageNum = 1;
                handler.sendEmptyMessage(1);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Map<String,Object> param = new HashMap<>();
                try {
                    // Paging values are sent as strings.
                    param.put("pageNum", pageNum + "");
                    param.put("pageSize", "10");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("categoryId","001");
                    // The member id comes from the one chosen as default in the family list.
                    jsonObject.put("mberId", MyApp.userBean.getPeriodMerId());
                    // The category and member filters travel as one JSON string in the "params"
                    // query value, and getUrl combines the map with the endpoint.
                    param.put("params", jsonObject.toString());
                    LogUtils.e("=====用户ID========="+MyApp.userBean.getPeriodMerId());
                    RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.periodRecord,param), new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Both finish calls run because the same request serves refresh and
                            // load-more, so whichever gesture is active is ended.
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                            String hisResult = response.body().string();
                            LogUtils.e("=======经期所有记录========" + hisResult);
                            try {
                                JSONObject resultJson = new JSONObject(hisResult);
                                String code = resultJson.getString("code");
                                if (code.equals("0")) {
                                    // Records sit under data.resultData, not directly under data.
                                    JSONArray jsonArray = resultJson.getJSONObject("data").getJSONArray("resultData");
                                    if (jsonArray != null) {
                                        // Page 1 replaces the list while later pages append, so a
                                        // refresh never shows stale rows after the new ones.
                                        if (pageNum == 1) {
                                            arrayList.clear();
                                        }
                                        // pageNum advances once per successful response, whatever
                                        // the number of rows returned.
                                        pageNum++;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HisPerBean hisPerBean = JSON.parseObject(jsonArray.getString(i), HisPerBean.class);
                                            arrayList.add(hisPerBean);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The adapter gets the same list object on each
                                                // update.
                                                perHisAdapter.UpData(arrayList);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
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
    protected void onResume() {
        super.onResume();
        // The refresh sets pageNum to 1, so returning to this screen reloads from the first page.
        smartrefresh.autoRefresh();
    }
}
