/*
 * Shows the logged-in member's balance-detail records in a paged, pull-to-refresh list. onCreate
 * wires the views, and onResume's autoRefresh starts the first load. Refresh and load-more both
 * send one handler message, which posts a form request for the page in page_nub. The response
 * callback appends the parsed records to arrayList, advances page_nub and hands the list to the
 * adapter on the UI thread.
 */
package com.teldeto.qzyapp.ui.wode;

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
import com.teldeto.qzyapp.adapter.YmxAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.YeMxBean;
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

public class YueListActivity extends BaseActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartrefresh;
    private YmxAdapter ymxAdapter;
    private ArrayList<YeMxBean> arrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuelistactivity);
        view_bar = findViewById(R.id.view_bar);
        // Sizes the placeholder view to the status bar height; the cast requires view_bar's parent
        // in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        ymxAdapter = new YmxAdapter(this);
        recycler_view.setAdapter(ymxAdapter);
        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    /**
     * Single shared click listener; only the back area is handled, and it simply finishes the
     * activity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            }
        }
    };
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Refresh restarts paging at 1; load-more keeps the page left by the last successful
            // response.
            page_nub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    private int page_nub = 1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                try {
                    // Paging goes as plain form fields, while the member filter is nested as a
                    // JSON string in the params field.
                    FormBody.Builder builder=new FormBody.Builder();
                    builder.add("pageNum", "" + page_nub);
                    builder.add("pageSize", "10");
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("memberId",MyApp.userBean.getId());
                    builder.add("params",jsonObject.toString());
                    LogUtils.e("==========余额明细参数============"+builder.toString());
                    RequstOkHttp.getInstance().PostForm(builder, ServerApi.mx, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request only stops the spinners, so the current list and
                            // page_nub stay as they were.
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                            String string = response.body().string();
                            LogUtils.e("========明细list====="+string);
                            try {
                                JSONObject jsonObject=new JSONObject(string);
                                if (jsonObject.getString("code").equals("0")){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray resultData = data.getJSONArray("resultData");
                                    if (resultData!=null){
                                        // The list is cleared only when page-1 data arrives, so a
                                        // failing refresh keeps the old records visible.
                                        if (page_nub==1){
                                            arrayList.clear();
                                        }
                                        // page_nub advances whenever the array is present, even an
                                        // empty one. Example: refresh sets it to 1, the reply is
                                        // parsed and it becomes 2, so the next load-more asks for
                                        // page 2.
                                        page_nub++;
                                        for (int i=0;i<resultData.length();i++){
                                            YeMxBean yeMxBean = JSON.parseObject(resultData.getString(i), YeMxBean.class);
                                            arrayList.add(yeMxBean);
                                        }
                                        // Records are added in the callback, but the adapter is
                                        // only refreshed on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ymxAdapter.UpData(arrayList);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // A non-"0" code or a JSON error leaves the list unchanged; the
                                // spinners were already stopped.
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
        // Triggers onRefresh, so every return to this screen reloads the records from page 1.
        smartrefresh.autoRefresh();
    }
}
