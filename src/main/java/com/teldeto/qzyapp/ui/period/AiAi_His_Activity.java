/*
 * Lists the user's records of category "002" page by page in a pull-to-refresh list, and lets the
 * user delete the selected records or all of them. Refresh, load-more and the two delete
 * confirmations all post messages to one Handler: 1 fetches a page, 2 deletes the rows collected
 * in aiAiBeans_del, and 3 deletes every record. aiAiBeans holds the loaded rows with their show
 * and select flags, and the adapter is redrawn from it after each change. isbj marks edit mode,
 * which shows the bottom delete bar and each row's selection control. A successful delete leaves
 * edit mode and reloads from page 1.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.AiAiAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.base.TsDialog;
import com.teldeto.qzyapp.bean.AiAiBean;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱爱记录
 */
public class AiAi_His_Activity extends BaseActivity {


    private View view_bar;     //  状态栏
    private RelativeLayout rela_back;
    private TextView txt_bianji;
    private RecyclerView recycler_view;
    private AiAiAdapter aiAiAdapter;
    private SmartRefreshLayout smartrefresh;
    private LinearLayout line_bt, line_del, line_del_all;
    /**
     * Rows loaded so far, page after page. The adapter, the row-tap handler and the delete
     * collection all index into this same list.
     */
    private ArrayList<AiAiBean> aiAiBeans = new ArrayList<>();
    /**
     * Edit mode flag; txt_bianji toggles it, and a successful delete clears it.
     */
    private boolean isbj = false;
    /**
     * Refilled from the selected rows each time a delete is confirmed; case 2 sends only their
     * ids.
     */
    private ArrayList<AiAiBean> aiAiBeans_del = new ArrayList<>();//要删除的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aiai_his_activity);
        view_bar = findViewById(R.id.view_bar);
        // Same status-bar spacer sizing as elsewhere, but here the spacer's parent in
        // aiai_his_activity must be a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_bianji = findViewById(R.id.txt_bianji);
        txt_bianji.setOnClickListener(listener);
        line_bt = findViewById(R.id.line_bt);
        line_del_all = findViewById(R.id.line_del_all);
        line_del_all.setOnClickListener(listener);
        line_del = findViewById(R.id.line_del);
        line_del.setOnClickListener(listener);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row flips its select flag. position indexes aiAiBeans, so the adapter must
        // show rows in that list's order.
        aiAiAdapter = new AiAiAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String data) {
                if (aiAiBeans.get(position).isSelect()) {
                    aiAiBeans.get(position).setSelect(false);
                } else {
                    aiAiBeans.get(position).setSelect(true);
                }
                aiAiAdapter.UpData(aiAiBeans);
            }
        });
        recycler_view.setAdapter(aiAiAdapter);

        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
    }

    /**
     * Each time the screen comes to the front, the list reloads from page 1, because autoRefresh
     * goes through onRefresh, which resets page_nub.
     */
    @Override
    protected void onResume() {
        super.onResume();
        smartrefresh.autoRefresh();
    }

    /**
     * The next page to request, counted from 1. It advances only on a response with code "0", so a
     * failed load-more asks for the same page again. For example, a refresh loads page 1 and sets
     * this to 2; a load-more then asks for page 2 and sets it to 3.
     */
    private int page_nub = 1;
    /**
     * Refresh resets to page 1 before fetching, while load-more fetches whatever page_nub holds.
     * Both hand off to the Handler with message 1.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            page_nub = 1;
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * One listener handles back, the edit toggle, delete-selected and delete-all, matched by view
     * identity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_bianji) {
                // Entering edit mode shows the bottom bar and the selection control on every
                // loaded row, and leaving it hides both. Each row's select flag is kept either
                // way.
                if (!isbj) {
                    isbj = true;
                    line_bt.setVisibility(View.VISIBLE);
                    for (int i = 0; i < aiAiBeans.size(); i++) {
                        aiAiBeans.get(i).setShow(true);
                    }
                    aiAiAdapter.UpData(aiAiBeans);
                    txt_bianji.setText("取消");
                } else {
                    isbj = false;
                    line_bt.setVisibility(View.GONE);
                    for (int i = 0; i < aiAiBeans.size(); i++) {
                        aiAiBeans.get(i).setShow(false);
                    }
                    aiAiAdapter.UpData(aiAiBeans);
                    txt_bianji.setText("编辑");
                }
            } else if (v == line_del) {
                // Both delete buttons ask for confirmation first. Only OK sends a message to the
                // Handler; cancel just closes the dialog.
                final TsDialog tsDialog = new TsDialog(AiAi_His_Activity.this, R.style.dialog);
                tsDialog.show();
                tsDialog.txt_msg.setText("确定删除？");
                tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete list is rebuilt from scratch, so rows picked in an earlier
                        // attempt that are no longer selected are not sent.
                        aiAiBeans_del.clear();
                        for (int i = 0; i < aiAiBeans.size(); i++) {
                            if (aiAiBeans.get(i).isSelect()) {
                                aiAiBeans_del.add(aiAiBeans.get(i));
                            }
                        }
                        handler.sendEmptyMessage(2);
                        tsDialog.dismiss();
                    }
                });
                tsDialog.txt_cancler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tsDialog.dismiss();
                    }
                });
            } else if (v == line_del_all) {
                final TsDialog tsDialog = new TsDialog(AiAi_His_Activity.this, R.style.dialog);
                tsDialog.show();
                tsDialog.txt_msg.setText("确定删除？");
                tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(3);
                        tsDialog.dismiss();

                    }
                });
                tsDialog.txt_cancler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tsDialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * The Handler is created as a field while the activity is built, so its messages run on the
     * looper of that thread, which is the main thread for an activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // pageNum and a fixed pageSize of 10 go to getUrl with the endpoint, together
                    // with params, a JSON string holding category "002" and the member id from
                    // getPeriodMerId.
                    Map<String, Object> map = new HashMap<>();
                    map.put("pageNum", page_nub + "");
                    map.put("pageSize", "10");
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("categoryId", "002");
                        jsonObject1.put("mberId", MyApp.userBean.getPeriodMerId());
                        map.put("params", jsonObject1.toString());
                        RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.diarysOrAi_record, map), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Both finish calls are made whatever triggered the load, so the
                                // spinner stops for a refresh and a load-more alike.
                                smartrefresh.finishRefresh();
                                smartrefresh.finishLoadMore();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                smartrefresh.finishRefresh();
                                smartrefresh.finishLoadMore();
                                String result = response.body().string();
                                LogUtils.e("=========爱爱历史记录=====" + result);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result);
                                    // The rows are parsed here and put into aiAiBeans on the UI
                                    // thread, which the adapter and the taps read.
                                    final ArrayList<AiAiBean> rows = new ArrayList<>();
                                    // replace is worked out before page_nub moves on. A code "0"
                                    // answer for page 1 clears the list first, and later pages
                                    // append. Any other code leaves the list as it was, since rows
                                    // stays empty.
                                    final boolean replace = page_nub == 1 && jsonObject.getString("code").equals("0");
                                    if (jsonObject.getString("code").equals("0")) {
                                        page_nub++;
                                        // data.resultData holds the rows; fastjson maps each
                                        // element's JSON text to an AiAiBean.
                                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("resultData");
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                AiAiBean aiAiBean = JSON.parseObject(jsonArray.getString(i), AiAiBean.class);
                                                // In edit mode new rows show their selection controls too.
                                                aiAiBean.setShow(isbj);
                                                rows.add(aiAiBean);
                                            }
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (replace) {
                                                aiAiBeans.clear();
                                            }
                                            aiAiBeans.addAll(rows);
                                            aiAiAdapter.UpData(aiAiBeans);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // With nothing selected there is only a toast: no request is made and no
                    // progress dialog is shown.
                    if (aiAiBeans_del.size() == 0) {
                        ToastUtils.showLong("请选择要删除的记录");
                    } else {
                        ShowPregressDialog(AiAi_His_Activity.this, false);
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < aiAiBeans_del.size(); i++) {
                            // Only the ids of the collected rows are sent, as the ids array.
                            jsonArray.put(aiAiBeans_del.get(i).getId());
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ids", jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.del_batch, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(AiAi_His_Activity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(AiAi_His_Activity.this);
                                String result = response.body().string();
                                LogUtils.e("=========删除爱爱记录======" + result);
                                final JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(result);
                                    // On success the list reloads and edit mode ends. Any other
                                    // code, or an unreadable reply, changes nothing on screen
                                    // beyond closing the progress dialog.
                                    if (jsonObject.getString("code").equals("0")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                smartrefresh.autoRefresh();
                                                isbj = false;
                                                txt_bianji.setText("编辑");
                                                line_bt.setVisibility(View.GONE);
                                            }
                                        });

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    // Delete-all needs no selection and goes straight to the request once
                    // confirmed.
                    ShowPregressDialog(AiAi_His_Activity.this, false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Delete-all takes mberId from getPeriodMerId, as the list query does.
                        jsonObject.put("telPhone", MyApp.userBean.getTelPhone());
                        jsonObject.put("mberId", MyApp.userBean.getPeriodMerId());
                        // Category "002" is the same one the list query uses.
                        jsonObject.put("categoryId", "002");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    RequstOkHttp.getInstance().Post(jsonObject,ServerApi.del_all_aiai, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DismissPregressDialog(AiAi_His_Activity.this);
                            ToastUtils.showLong("请求失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(AiAi_His_Activity.this);
                            String result = response.body().string();
                            LogUtils.e("=========删除爱爱记录======" + result);
                            final JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                // Success is handled as in case 2: the list reloads from page 1
                                // and edit mode ends.
                                if (jsonObject.getString("code").equals("0")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            smartrefresh.autoRefresh();
                                            isbj = false;
                                            txt_bianji.setText("编辑");
                                            line_bt.setVisibility(View.GONE);
                                        }
                                    });

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };
}
