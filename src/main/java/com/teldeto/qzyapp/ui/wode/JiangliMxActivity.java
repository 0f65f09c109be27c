/*
 * Shows the current member's invitation rewards in a pull-to-refresh list. onCreate sizes the top
 * spacer to the status bar and wires the back button and the refresh listener; onResume starts an
 * automatic refresh, whose listener calls loadRewards. That method sends a GET to the reward
 * endpoint with the member id appended; on a reply whose code is "0", each element of data becomes
 * a YqphBean and the full list goes to the adapter on the UI thread. The spinner is stopped on
 * failure, on any response, and when starting the request throws.
 */
package com.teldeto.qzyapp.ui.wode;

import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.Yq_mx_Adapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.YqphBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rewards that the member's invitations earned, from ServerApi.selectRewardInfoBymemberId.
 */
public class JiangliMxActivity extends BaseActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartrefresh;
    private Yq_mx_Adapter yq_mx_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianglimxactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar's parent in jianglimxactivity to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        yq_mx_Adapter = new Yq_mx_Adapter(this);
        recycler_view.setAdapter(yq_mx_Adapter);
        smartrefresh = findViewById(R.id.smartrefresh);
        // Only pull-to-refresh is offered, because loadRewards fetches the whole list in one call
        // with no paging.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadRewards();
            }
        });
    }

    private void loadRewards() {
        try {
            // The id is appended to the endpoint string as text; no separator or encoding is added
            // here.
            RequstOkHttp.getInstance().Get(ServerApi.selectRewardInfoBymemberId + MyApp.userBean.getId(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    smartrefresh.finishRefresh();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Stopped before the body is read, so the spinner ends even when reading or
                    // parsing the body fails below.
                    smartrefresh.finishRefresh();
                    String string = response.body().string();
                    LogUtils.e("========奖励明细=====" + string);
                    try {
                        JSONObject result = new JSONObject(string);
                        // The code is compared as a string. Any other code leaves the adapter
                        // showing its previous list, and a missing code or data key throws into
                        // the catch below.
                        if (result.getString("code").equals("0")) {
                            JSONArray data = result.getJSONArray("data");
                            final ArrayList<YqphBean> arrayList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each element is turned back into JSON text and parsed by
                                // fastjson into a YqphBean; an empty data array yields an empty
                                // list, which still replaces the adapter's contents.
                                arrayList.add(JSON.parseObject(data.getString(i), YqphBean.class));
                            }
                            // runOnUiThread makes the adapter update run on the main thread,
                            // whichever thread delivered this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    yq_mx_Adapter.UpData(arrayList);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws, for example from getId(), so
            // the spinner started by autoRefresh still stops.
            smartrefresh.finishRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the onRefresh listener, so the list is reloaded each time the screen
        // returns to the foreground, not only when it is first created.
        smartrefresh.autoRefresh();
    }
}
