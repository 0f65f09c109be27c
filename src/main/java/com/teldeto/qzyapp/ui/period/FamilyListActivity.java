/*
 * Shows the family-member records for the logged-in user's phone. Tapping a row either makes that
 * member the active one or opens BjFamilyActivity to edit it. Every onResume calls autoRefresh,
 * which fires onRefresh; onRefresh sends handler message 1, and the handler issues a GET to
 * getFamilyArchives plus the phone. The parsed rows replace familyBeans on the main thread and are
 * rebound to the adapter. Because this runs on every resume, the list reloads after returning from
 * the edit or add screens. Adapter positions index straight into familyBeans, so the list and the
 * adapter must be updated together.
 */
package com.teldeto.qzyapp.ui.period;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.FamilyAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.FamilyBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家庭成员档案列表
 */
public class FamilyListActivity extends BaseActivity {
    private View view_bar;                                              //状态栏高度
    private RecyclerView recycler_view;                                 //成员列表
    private FamilyAdapter familyAdapter;
    private TextView txt_ok;                                            //保存/添加家庭成员
    private RelativeLayout rela_back;                                   //返回
    private SmartRefreshLayout smartrefresh;
    /**
     * Backing list for the adapter. Item callbacks index it by position, and it is only replaced
     * on the main thread.
     */
    private ArrayList<FamilyBean> familyBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familylistactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast here is RelativeLayout.LayoutParams, so it depends on view_bar's parent in this
        // layout being a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        familyAdapter = new FamilyAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String msg) {
                // The adapter reports the kind of tap as a string. "选中" stores the row's mbrId as
                // the period member id on MyApp.userBean and its relation in MyApp.Jqrelation,
                // then closes the list.
                if (msg.equals("选中")) {
                    MyApp.userBean.setPeriodMerId(familyBeans.get(position).getMbrId());
                    MyApp.Jqrelation=familyBeans.get(position).getRelation();
                    finish();
                }else if (msg.equals("编辑")){
                    Intent intent=new Intent(FamilyListActivity.this, BjFamilyActivity.class);
                    // The whole bean goes to the edit screen under "fbean", the key
                    // BjFamilyActivity reads.
                    intent.putExtra("fbean",familyBeans.get(position));
                    startActivity(intent);
                }
            }
        });
        recycler_view.setAdapter(familyAdapter);
        txt_ok=findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(listener);

        smartrefresh=findViewById(R.id.smartrefresh);
        // Only pull-to-refresh is enabled, because the request carries no page argument and
        // returns the whole list at once.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh goes through message 1 rather than calling the request directly. The
                // handler was created with the activity on the main thread, so handleMessage runs
                // there.
                handler.sendEmptyMessage(1);
            }
        });
        rela_back=findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also fires on the first resume after onCreate, which is what loads the list at
        // start.
        smartrefresh.autoRefresh();
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v==rela_back){
                finish();
            }else if (v==txt_ok){
                //跳转到添加成员
                startActivity(new Intent(FamilyListActivity.this,AddFamilyActivity.class));
            }
        }
    };

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                //获取家庭成员档案列表
                RequstOkHttp.getInstance().Get(ServerApi.getFamilyArchives+ MyApp.userBean.getTelPhone(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The spinner is stopped on both failure and response. On failure the
                        // previous rows stay as they were.
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        smartrefresh.finishRefresh();
                        String string=response.body().string();
                        LogUtils.e("========获取家庭成员LIST========"+string);
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            // A code other than "0" leaves the previous list unchanged. A missing
                            // "data" makes getJSONArray throw, and the catch below swallows it.
                            if (jsonObject.getString("code").equals("0")){
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                if (jsonArray!=null){
                                    // The rows are parsed here and put into familyBeans on the UI
                                    // thread, which the adapter and the taps read.
                                    final ArrayList<FamilyBean> rows = new ArrayList<>();
                                    for (int i=0;i<jsonArray.length();i++){
                                        // Each element is turned back into a JSON string and
                                        // parsed by fastjson into a FamilyBean.
                                        FamilyBean familyBean=JSON.parseObject(jsonArray.getString(i),FamilyBean.class);
                                        rows.add(familyBean);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            familyBeans.clear();
                                            familyBeans.addAll(rows);
                                            familyAdapter.UpData(familyBeans);
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
        }
    };
}
