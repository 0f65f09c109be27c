/*
 * Lists the current member's lucky-draw prize records in a pull-to-refresh RecyclerView. onCreate
 * fits the top spacer to the status bar and wires back and refresh; onResume calls autoRefresh,
 * whose listener calls loadPrizes. That method POSTs a JSON body holding memberId to
 * ServerApi.zjls; when the reply's code is "0", every element of data is parsed into an XycjBean
 * and the list is handed to the adapter on the UI thread. The spinner stops on failure, on any
 * response, and when building the request throws.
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
import com.teldeto.qzyapp.adapter.XycjAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.XycjBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's lucky-draw prizes from ServerApi.zjls; a delivered prize opens its detail.
 */
public class XycjActivity extends BaseActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartrefresh;
    private XycjAdapter xycjAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xycjactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast depends on view_bar sitting inside a LinearLayout in xycjactivity; with any
        // other parent this throws ClassCastException.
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
        xycjAdapter = new XycjAdapter(this);
        recycler_view.setAdapter(xycjAdapter);
        smartrefresh = findViewById(R.id.smartrefresh);
        // The prize list arrives whole from one request, so load-more is turned off and only
        // pull-down reloads it.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPrizes();
            }
        });
    }

    private void loadPrizes() {
        try {
            // The request body is a single-field object, for example {"memberId": 42} when the
            // member id is 42.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", MyApp.userBean.getId());
            RequstOkHttp.getInstance().Post(jsonObject, ServerApi.zjls, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    smartrefresh.finishRefresh();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Called first so the spinner stops even if reading the body or parsing the
                    // JSON fails afterwards.
                    smartrefresh.finishRefresh();
                    String string = response.body().string();
                    LogUtils.e("========中奖记录=====" + string);
                    try {
                        JSONObject result = new JSONObject(string);
                        // The code is matched as the string "0". Other codes keep the previous
                        // list on screen, and missing keys throw into the catch, which only prints
                        // the trace.
                        if (result.getString("code").equals("0")) {
                            JSONArray data = result.getJSONArray("data");
                            final ArrayList<XycjBean> arrayList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each element's JSON text is parsed by fastjson into an XycjBean;
                                // an empty data array produces an empty list, which still clears
                                // the adapter.
                                arrayList.add(JSON.parseObject(data.getString(i), XycjBean.class));
                            }
                            // The adapter is touched only inside runOnUiThread, so the update runs
                            // on the main thread whatever thread the callback uses.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    xycjAdapter.UpData(arrayList);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions from building the body or starting the request, such as
            // JSONObject.put or getId(), so the spinner started by autoRefresh is still stopped.
            smartrefresh.finishRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads through the refresh listener every time the screen resumes, so records change
        // when the user comes back from another page.
        smartrefresh.autoRefresh();
    }
}
