/*
 * Shows a paged list of messages for the messageType passed in the intent and marks that type as
 * read. onCreate posts message 2, which sends a one-off read-all request whose reply is only
 * logged. Message 1 posts the current page number; pull-to-refresh resets it to 0 and load-more
 * increments it, and onResume's autoRefresh starts with page 0. Each successful page is parsed
 * into YhMsgBean items, collected in arrayList, and handed to the adapter on the UI thread.
 * pageNub is shared between the listener and the callbacks and is stepped back when a page fails.
 */
package com.teldeto.qzyapp.ui.wode.msg;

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
import com.teldeto.qzyapp.adapter.YhMsgAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.YhMsgBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠活动
 */
public class YhHdActivity extends BaseActivity {

    private View view_bar;
    private RelativeLayout rela_back;
    private RecyclerView recycler_view;
    private YhMsgAdapter yhMsgAdapter;
    private SmartRefreshLayout smartrefresh;
    /**
     * Page index sent as pageNum; it starts at 0 and is changed only by the refresh listener and
     * the failure paths.
     */
    private int pageNub = 0;
    /**
     * Taken from the intent extra and sent unchanged in both the list and read-all requests.
     */
    private String messageType = "";
    /**
     * Holds every loaded item across pages; it is cleared only when a response arrives while
     * pageNub is 0.
     */
    private ArrayList<YhMsgBean> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhhdactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        messageType = getIntent().getStringExtra("messageType");
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(YhHdActivity.this);
        recycler_view.setLayoutManager(manager);
        yhMsgAdapter = new YhMsgAdapter(YhHdActivity.this);
        recycler_view.setAdapter(yhMsgAdapter);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNub++;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNub = 0;
                handler.sendEmptyMessage(1);
            }
        });
        // The read-all request goes out once per creation, not on each resume, so it can race the
        // first list request.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh calls onRefresh, which resets pageNub to 0, so returning to the screen
        // reloads from the first page.
        smartrefresh.autoRefresh();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                YhHdActivity.this.finish();
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("memberId", MyApp.userBean.getId());
                    jsonObject.put("messageType", messageType);
                    // Page size is fixed at 10 and pageNum is sent exactly as pageNub holds it.
                    jsonObject.put("pageNum", pageNub);
                    jsonObject.put("pageSize", 10);
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.MessageTypeList, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                            // A failed load-more asks for the same page next time.
                            if (pageNub > 0) {
                                pageNub--;
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            smartrefresh.finishLoadMore();
                            String result = response.body().string();
                            LogUtils.e("=========消息列表=2======" + result);
                            try {
                                JSONObject jsonObject1 = new JSONObject(result);
                                if (jsonObject1.getString("code").equals("0")) {
                                    JSONArray pagingList = jsonObject1.getJSONObject("data").getJSONArray("pagingList");
                                    if (pagingList != null) {
                                        // pageNub is read when the response arrives; page 0
                                        // replaces the list, later pages append to it.
                                        if (pageNub == 0) {
                                            arrayList.clear();
                                        }
                                        for (int i = 0; i < pagingList.length(); i++) {
                                            // Each element is re-serialised to a string and mapped
                                            // to YhMsgBean by fastjson; a bad element throws and
                                            // skips the adapter update for this page.
                                            YhMsgBean msg = JSON.parseObject(pagingList.getString(i), YhMsgBean.class);
                                            arrayList.add(msg);
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The adapter always receives the same list instance
                                                // that later responses keep modifying.
                                                yhMsgAdapter.UpData(arrayList);
                                            }
                                        });
                                    }
                                } else if (pageNub > 0) {
                                    pageNub--;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("memberId", MyApp.userBean.getId());
                    jsonObject.put("messageType", messageType);
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.readAll, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            LogUtils.e("=========一键已读======="+ response.body().string());
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
}
