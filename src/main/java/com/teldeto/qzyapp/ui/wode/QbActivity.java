/*
 * Shows the account balance and refreshes it from the server through a pull-to-refresh layout. The
 * label is first filled from the cached MyApp.userBean. After that, each resume calls autoRefresh,
 * and its listener sends message 1 to the handler, which fetches the profile, replaces the shared
 * bean and rewrites the label. Taps open the record list or the recharge screen, or close this
 * one.
 */
package com.teldeto.qzyapp.ui.wode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.RechargeActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class QbActivity extends BaseActivity {

    private View view_bar;

    private RelativeLayout rela_back;
    private RelativeLayout rela_list;
    private SmartRefreshLayout smartrefresh;

    private TextView txt_yue;
    private LinearLayout line_cz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast needs view_bar's parent to be a LinearLayout; the spacer's height is set to the
        // status bar height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        rela_list = findViewById(R.id.rela_list);
        rela_list.setOnClickListener(listener);

        line_cz = findViewById(R.id.line_cz);
        line_cz.setOnClickListener(listener);

        txt_yue = findViewById(R.id.txt_yue);

        smartrefresh = findViewById(R.id.smartrefresh);
        // Manual pulls and the autoRefresh in onResume both arrive here, so all reloads share one
        // path.
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                handler.sendEmptyMessage(1);
            }
        });
        // Fills the label from the cached bean before any reply arrives. A null bean or a
        // non-numeric balance throws here, and the empty catch leaves the layout's own text. The
        // value goes through Double, so "10" shows as "￥10.0" and "12.50" as "￥12.5".
        try {
            txt_yue.setText("￥" + Double.parseDouble(MyApp.userBean.getBalance()));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from the recharge screen, so a balance
        // changed there is fetched again.
        smartrefresh.autoRefresh();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            } else if (view == rela_list) {
                startActivity(new Intent(QbActivity.this, YueListActivity.class));
            } else if (view == line_cz) {
                startActivity(new Intent(QbActivity.this, RechargeActivity.class));
            }
        }
    };

    /**
     * Created without a looper argument, it runs handleMessage on the main thread that built the
     * activity; message 1 is the only one handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The refresh indicator is stopped on failure too; otherwise it would keep
                        // spinning.
                        smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Stopped before parsing, so a bad or non-200 body still ends the refresh;
                        // only status 200 updates the bean and the label.
                        smartrefresh.finishRefresh();
                        String json = response.body().string();
                        LogUtils.e("=========获取用户信息=====" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int status = jsonObject.getInt("status");
                            if (status == 200) {
                                // Replaces the app-wide bean, which other screens also read.
                                MyApp.userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                                if (MyApp.userBean != null) {
                                    // The response arrives on an OkHttp worker thread, so the
                                    // label is updated on the UI thread. A missing or non-numeric
                                    // balance throws here, in the try, and the old text stays.
                                    final String str_yue = "￥" + Double.parseDouble(MyApp.userBean.getBalance());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            txt_yue.setText(str_yue);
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
}
