/*
 * Lists the family records that belong to another phone number, received in the "phone" extra, and
 * lets the user tick several of them to import into the logged-in user's account. Loading follows
 * the same path as the plain list: onResume calls autoRefresh, onRefresh sends handler message 1,
 * a GET is made with str_phone, and the parsed rows replace familyBeans. Taps flip each bean's
 * select flag and rebind the adapter. Save collects the ids of ticked beans and posts them, with
 * the current user's phone, to ServerApi.daoru; a reply with code "0" shows msg and closes the
 * screen. The selection lives on the bean objects, so each refresh replaces them and drops any
 * ticks made before it.
 */
package com.teldeto.qzyapp.ui.period;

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
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.FamilyAdapterThree;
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
public class FamilyListActivityThree extends BaseActivity {
    private View view_bar;                                              //状态栏高度
    private RecyclerView recycler_view;                                 //成员列表
    private FamilyAdapterThree familyAdapter;
    private TextView txt_ok;                                            //保存/添加家庭成员
    private RelativeLayout rela_back;                                   //返回
    private SmartRefreshLayout smartrefresh;
    private ArrayList<FamilyBean> familyBeans = new ArrayList<>();
    /**
     * Phone whose records are listed; the import target is MyApp.userBean's phone instead. If the
     * extra is absent, getStringExtra returns null and the concatenated URL ends in the text
     * "null".
     */
    private String str_phone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familylistactivitythree);
        str_phone=getIntent().getStringExtra("phone");

        view_bar = findViewById(R.id.view_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        familyAdapter = new FamilyAdapterThree(this, new OnClickItem() {
            @Override
            public void onClick(int position, String msg) {
                if (msg.equals("选中")) {
                    // Flips the row's flag, so a second tap on the same row unticks it. The whole
                    // list is then rebound to show the change.
                    if (familyBeans.get(position).isSelect()){
                        familyBeans.get(position).setSelect(false);
                    }else {
                        familyBeans.get(position).setSelect(true);
                    }
                    familyAdapter.UpData(familyBeans);
                }else if (msg.equals("编辑")){

                }
            }
        });
        recycler_view.setAdapter(familyAdapter);
        txt_ok=findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(listener);

        smartrefresh=findViewById(R.id.smartrefresh);
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                handler.sendEmptyMessage(1);
            }
        });
        rela_back=findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        smartrefresh.autoRefresh();
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v==rela_back){
                finish();
            }else if (v==txt_ok){
                // Counts all rows, not ticked ones. With rows present but none ticked, an empty
                // ids array is still posted.
                if (familyBeans.size()>0){
                    //得到选中的成员
                    JSONArray jsonArray=new JSONArray();
                    for (int i=0;i<familyBeans.size();i++){
                        if (familyBeans.get(i).isSelect()){
                            // Collects the ids of ticked rows in list order; for example, ticking
                            // rows with ids a and b gives "ids":[a,b].
                            jsonArray.put(familyBeans.get(i).getId());
                        }
                    }
                    ShowPregressDialog(FamilyListActivityThree.this,false);
                    JSONObject jsonObject=new JSONObject();
                    try {
                        // Records are imported into the logged-in user's account, not into
                        // str_phone's account where they were listed.
                        jsonObject.put("telPhone",MyApp.userBean.getTelPhone());
                        // Putting a JSONArray nests it as a real array in the body, not as a
                        // quoted string.
                        jsonObject.put("ids",jsonArray);
                        LogUtils.e("===========导入参数===="+jsonObject.toString());
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.daoru, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(FamilyListActivityThree.this);
                                ToastUtils.showLong("导入失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(FamilyListActivityThree.this);
                                String string=response.body().string();
                                LogUtils.e("========导入结果======"+string);
                                try {
                                    JSONObject jsonObject1=new JSONObject(string);
                                    // Only code "0" is acted on. Any other reply is only logged,
                                    // and the ticks stay in place for another try.
                                    if (jsonObject1.getString("code").equals("0")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastUtils.showLong(jsonObject1.getString("msg"));
                                                    //返回
                                                    finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showLong("当前无成员导入");
                }
            }
        }
    };

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                //获取家庭成员档案列表
                RequstOkHttp.getInstance().Get(ServerApi.getFamilyArchives+ str_phone, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The spinner is stopped on both failure and response. On failure the
                        // current rows and their ticks are kept.
                        smartrefresh.finishRefresh();
                        String string=response.body().string();
                        LogUtils.e("========获取家庭成员LIST========"+string);
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            if (jsonObject.getString("code").equals("0")){
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                if (jsonArray!=null){
                                    // The rows are parsed here and put into familyBeans on the UI
                                    // thread, which the adapter and the taps read.
                                    final ArrayList<FamilyBean> rows = new ArrayList<>();
                                    for (int i=0;i<jsonArray.length();i++){
                                        FamilyBean familyBean=JSON.parseObject(jsonArray.getString(i),FamilyBean.class);
                                        rows.add(familyBean);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The freshly parsed beans replace the old ones, so
                                            // ticks made before a refresh are not carried over.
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
