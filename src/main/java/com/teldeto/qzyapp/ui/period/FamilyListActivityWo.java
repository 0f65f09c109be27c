/*
 * Shows the signed-in user's family members and lets the user add, edit, delete or mark one as the
 * default, or import members from another account. onResume calls autoRefresh, the refresh
 * listener sends message 1 to the handler, and the handler GETs the list and swaps the parsed rows
 * into familyBeans on the UI thread. Adapter taps arrive through OnClickItem as a position and an
 * action string, and that position indexes the same familyBeans. Setting the default and deleting
 * both POST to the server and then call autoRefresh, so the list is always reloaded from the
 * server rather than edited in place.
 */
package com.teldeto.qzyapp.ui.period;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.teldeto.qzyapp.adapter.FamilyAdapterTwo;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.DaoruDialog;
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

public class FamilyListActivityWo extends BaseActivity {
    /**
     * View fields are bound in onCreate, and the shared listener compares clicks against them by
     * identity.
     */
    private RecyclerView recycler_view;
    private FamilyAdapterTwo familyAdapter;
    private SmartRefreshLayout smartrefresh;
    private ImageView img_daoru;
    private RelativeLayout rela_back;
    private TextView txt_ok;
    private View view_bar;

    /**
     * One listener serves the back, add and import views, choosing its branch by comparing the
     * clicked view with each field.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_ok) {
                // No result is read back; onResume reloads the list when this screen shows again.
                startActivity(new Intent(FamilyListActivityWo.this, AddFamilyActivity.class));
            } else if (v == img_daoru) {//导入成员
                // The import dialog asks for another account's phone and password and checks them
                // against the token endpoint before opening the import screen.
                DaoruDialog daoruDialog = new DaoruDialog(FamilyListActivityWo.this, R.style.dialog);
                daoruDialog.show();
                daoruDialog.txt_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Phone is checked before password, so only one toast shows per tap.
                        if (TextUtils.isEmpty(daoruDialog.edit_phone.getText().toString())) {
                            ToastUtils.showLong("请输入手机号");
                        } else if (TextUtils.isEmpty(daoruDialog.edit_pwd.getText().toString())) {
                            ToastUtils.showLong("请输入密码");
                        } else {
                            // The progress dialog is dismissed at the start of both the failure
                            // and response callbacks.
                            ShowPregressDialog(FamilyListActivityWo.this,false);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("username", daoruDialog.edit_phone.getText().toString());
                                jsonObject.put("password", daoruDialog.edit_pwd.getText().toString());
                                // The fixed login type is sent with the credentials.
                                jsonObject.put("loginType", "3");
                                RequstOkHttp.getInstance().Post(jsonObject, ServerApi.TOKEN, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        DismissPregressDialog(FamilyListActivityWo.this);
                                        ToastUtils.showLong("请求失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        DismissPregressDialog(FamilyListActivityWo.this);
                                        // The body can be read only once, so it is kept in a local
                                        // for logging and parsing.
                                        final String loginResult = response.body().string();
                                        LogUtils.e("==========登录结果=====" + loginResult);
                                        try {
                                            JSONObject resultJson = new JSONObject(loginResult);
                                            // A missing or non-numeric status throws, and the
                                            // catch below reports it as a failed request.
                                            int status = resultJson.getInt("status");
                                            if (status == 200) {
                                                // UI work is posted to the main thread because this
                                                // callback is not run through runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(FamilyListActivityWo.this, FamilyListActivityThree.class);
                                                        // The phone is read again from the dialog and passed
                                                        // as the "phone" extra to the import screen.
                                                        intent.putExtra("phone", daoruDialog.edit_phone.getText().toString());
                                                        startActivity(intent);
                                                        // The dialog closes only on success; on any other
                                                        // status it stays open so the user can correct the
                                                        // input.
                                                        daoruDialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                // For a non-200 status the server's own message is
                                                // shown, and the dialog stays open.
                                                ToastUtils.showLong(resultJson.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showLong("请求失败");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLong("请求失败");
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familylistactivitywo);
        view_bar = findViewById(R.id.view_bar);
        // The cast needs view_bar's parent to be a RelativeLayout; setting the height to the
        // status bar height keeps the content below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // type picks the action: "选中" selects the default, "编辑" edits, and "删除" deletes. Any other
        // string is ignored.
        familyAdapter = new FamilyAdapterTwo(this, new OnClickItem() {
            @Override
            public void onClick(int position, String type) {
                if (type.equals("选中")) {
                    // The selected member's id and relation go into app-wide state before the
                    // request, so they change even if the server call fails.
                    MyApp.userBean.setPeriodMerId(familyBeans.get(position).getMbrId());
                    MyApp.Jqrelation = familyBeans.get(position).getRelation();
                    // The default is set by getMbrId, as the stored id is, while the delete call
                    // uses the archive's getId.
                    RequstOkHttp.getInstance().Post(new JSONObject(), ServerApi.updateIsDefault + familyBeans.get(position).getMbrId(), new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String setResult = response.body().string();
                            LogUtils.e("=========设置默认======" + setResult);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is reloaded after the server answers, whatever its
                                    // body says, so the default marker matches the server.
                                    smartrefresh.autoRefresh();
                                }
                            });
                        }

                        // On failure there is no reload and no message, while the locally stored
                        // selection from above stays set.
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
                } else if (type.equals("编辑")) {
                    // The FamilyBean itself is passed as the "fbean" extra, so it must be
                    // Serializable or Parcelable. Edits show up through the onResume reload.
                    startActivity(new Intent(FamilyListActivityWo.this, BjFamilyActivity.class).putExtra("fbean", familyBeans.get(position)));
                } else if (type.equals("删除")) {
                    // Deletion posts to del_family with the archive id appended to the URL.
                    ShowPregressDialog(FamilyListActivityWo.this,false);
                    RequstOkHttp.getInstance().Post(new JSONObject(), ServerApi.del_family + familyBeans.get(position).getId(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DismissPregressDialog(FamilyListActivityWo.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(FamilyListActivityWo.this);
                            String delResult = response.body().string();
                            LogUtils.e("=========删除家庭成员======" + delResult);
                            try {
                                JSONObject resultJson = new JSONObject(delResult);
                                // getString coerces a numeric code to text, so both 0 and "0"
                                // count as success.
                                String code = resultJson.getString("code");
                                //删除成功
                                if (code.equals("0")) {
                                    // The list reloads only when deletion succeeds; any other code
                                    // leaves the list unchanged and shows no message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            smartrefresh.autoRefresh();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });
        recycler_view.setAdapter(familyAdapter);

        txt_ok = findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(listener);
        smartrefresh = findViewById(R.id.smartrefresh);
        // Load-more is off because the whole list comes back in one request.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh only posts message 1; the handler starts the actual request.
                handler.sendEmptyMessage(1);
            }
        });
        img_daoru = findViewById(R.id.img_daoru);
        img_daoru.setOnClickListener(listener);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
    }

    /**
     * Backing list for the adapter and for tap positions. It is replaced only on the UI thread.
     */
    private ArrayList<FamilyBean> familyBeans = new ArrayList<>();
    /**
     * A Handler built with no Looper binds to the thread that creates it, which here is the
     * activity's main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The list is fetched by the signed-in user's phone, appended to the URL.
                RequstOkHttp.getInstance().Get(ServerApi.getFamilyArchives + MyApp.userBean.getTelPhone(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the spinner still stops, and the old rows stay.
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The spinner stops before parsing, so a bad body still ends the refresh.
                        smartrefresh.finishRefresh();
                        String familyList = response.body().string();
                        LogUtils.e("========获取家庭成员LIST========" + familyList);
                        try {
                            JSONObject resultJson = new JSONObject(familyList);
                            String code = resultJson.getString("code");
                            // Only code "0" replaces the list. For example, a body with code "1"
                            // leaves the current rows in place.
                            if (code.equals("0")) {
                                JSONArray jsonArray = resultJson.getJSONArray("data");
                                if (jsonArray != null) {
                                    // The rows are parsed here and put into familyBeans on the UI
                                    // thread, which the adapter and the taps read.
                                    final ArrayList<FamilyBean> rows = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is turned back into its JSON text and
                                        // parsed by fastjson into a FamilyBean, so three elements
                                        // give three rows.
                                        FamilyBean familybean = JSON.parseObject(jsonArray.getString(i), FamilyBean.class);
                                        rows.add(familybean);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The contents are swapped in place, so the adapter
                                            // and later taps see the same list object.
                                            familyBeans.clear();
                                            familyBeans.addAll(rows);
                                            familyAdapter.UpData(familyBeans);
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
        // Every time the screen shows, it reloads, including on return from the add, edit and
        // import screens.
        smartrefresh.autoRefresh();
    }
}
