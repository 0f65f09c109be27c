/*
 * Shows one type of message as a paged list and marks that type as read on the server. onCreate
 * reads the type from the launching intent, wires the list, back button and pull gestures, then
 * posts message 2 to the handler, which sends the mark-all-read request. Pull-to-refresh and
 * load-more both set pageNub and post message 1, which requests that page and, on a "0" code,
 * merges the returned items into arrayList and pushes the whole list to the adapter. onResume
 * calls autoRefresh, so page 0 is reloaded each time the screen comes back into view.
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
import com.teldeto.qzyapp.adapter.AcMsgAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.AcMsgBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private RelativeLayout rela_back;
    /**
     * Sent as pageNum; starts at 0, is reset to 0 by refresh and raised by load-more, and is
     * lowered again when a page request fails or returns another code, never going below 0.
     */
    private int pageNub = 0;
    /**
     * Overwritten in onCreate by the "messageType" extra, which is null when the intent carries no
     * such extra; the same value goes into both requests.
     */
    private String messageType = "";
    private AcMsgAdapter acMsgAdapter;
    /**
     * Holds every item loaded since the last page-0 response; this one list is handed to the
     * adapter after each successful page.
     */
    private ArrayList<AcMsgBean> arrayList = new ArrayList<>();
    private SmartRefreshLayout smartrefresh;
    private View view_bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar's parent in the layout to be a LinearLayout; its height is
        // then set to the device's status bar height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        messageType = getIntent().getStringExtra("messageType");
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        acMsgAdapter = new AcMsgAdapter(this);
        recycler_view.setAdapter(acMsgAdapter);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page before the request reads it, so after pages 0 and 1
                // have loaded this makes pageNub 2.
                pageNub++;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 0 also makes the response handler clear arrayList before
                // adding the new items.
                pageNub = 0;
                handler.sendEmptyMessage(1);
            }
        });
        // Only the mark-all-read request is sent here; the first list load comes from autoRefresh
        // in onResume.
        handler.sendEmptyMessage(2);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than the back view are ignored.
            if (v == rela_back) {
                finish();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage runs there; 2 sends the mark-all-read request, 1 requests the
     * page in pageNub, and any other value does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://一键已读
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A JSONException from put, or a null MyApp.userBean, is caught below and
                        // only printed, so no request is sent.
                        jsonObject.put("memberId", MyApp.userBean.getId());
                        jsonObject.put("messageType", messageType);
                        // The reply is only logged and a failure is ignored, so the list never
                        // waits on this call.
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.readAll, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                LogUtils.e("=========一键已读=======" + response.body().string());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://消息列表
                    JSONObject object = new JSONObject();
                    try {
                        object.put("memberId", MyApp.userBean.getId());
                        object.put("messageType", messageType);
                        // pageNub is read when message 1 is handled, so it already holds the
                        // change made by the refresh or load-more listener.
                        object.put("pageNum", pageNub);
                        object.put("pageSize", 10);
                        RequstOkHttp.getInstance().Post(object, ServerApi.MessageTypeList, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Both indicators are stopped because the callback cannot tell
                                // whether a refresh or a load-more started this request.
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
                                // The body is read once into res and reused for logging and
                                // parsing, since an OkHttp response body can be consumed only
                                // once.
                                String res = response.body().string();
                                LogUtils.e("=========消息列表=======" + res);
                                try {
                                    JSONObject jsonObject1 = new JSONObject(res);
                                    // A missing code, data or pagingList field throws a
                                    // JSONException that lands in the catch, leaving arrayList and
                                    // pageNub as they were.
                                    if (jsonObject1.getString("code").equals("0")) {
                                        JSONObject data = jsonObject1.getJSONObject("data");
                                        JSONArray pagingList = data.getJSONArray("pagingList");
                                        if (pagingList != null) {
                                            // Page 0 replaces instead of appending: with 20 items
                                            // from pages 0 and 1 on screen, a refresh clears them
                                            // and keeps only the up to 10 items of the new page 0.
                                            if (pageNub == 0) {
                                                arrayList.clear();
                                            }
                                            for (int i = 0; i < pagingList.length(); i++) {
                                                // Each element is turned back into a JSON string and
                                                // parsed by fastjson into an AcMsgBean.
                                                AcMsgBean amsg = JSON.parseObject(pagingList.getString(i), AcMsgBean.class);
                                                arrayList.add(amsg);
                                            }
                                            // runOnUiThread puts the adapter update on the main
                                            // thread whichever thread calls this callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    acMsgAdapter.UpData(arrayList);
                                                }
                                            });

                                        }
                                    } else if (pageNub > 0) {
                                        // A reply whose code is not "0" rolls the page back just
                                        // as a network failure does.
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
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh triggers onRefresh, so every resume reloads from page 0 and drops pages
        // added by load-more.
        smartrefresh.autoRefresh();
    }
}
