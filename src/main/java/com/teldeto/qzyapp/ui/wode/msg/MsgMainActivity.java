/*
 * Shows three message-category summary rows and opens the matching detail screen when a row is
 * tapped. Each onResume starts an auto-refresh, whose listener posts message 1 to the handler; the
 * handler sends a GET for the current user's category list. A successful response is stored in
 * jsonArray and drawn into the rows on the UI thread. The click listener reads the same jsonArray
 * to choose the messageType extra, so taps before the first successful load use fixed fallback
 * codes.
 */
package com.teldeto.qzyapp.ui.wode.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.wode.ChatActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MsgMainActivity extends BaseActivity {

    /**
     * Spacer placed under the status bar; onCreate sets its height to the status bar height so the
     * title row is not drawn beneath it.
     */
    private View view_bar;
    private RelativeLayout rela_back;
    private SmartRefreshLayout smartrefresh;
    private RelativeLayout rela_kf;
    private TextView txt_title1;
    private TextView txt_title2;
    private TextView txt_title3;
    private TextView txt_content1;
    private TextView txt_content2;
    private TextView txt_content3;
    private TextView txt_time1;
    private TextView txt_time2;
    private TextView txt_time3;
    private TextView txt_nub1;
    private TextView txt_nub2;
    private TextView txt_nub3;
    private RelativeLayout rela_gf;
    private RelativeLayout rela_hd;
    private RelativeLayout rela_fw;

    /**
     * Stays null until a response with code "0" arrives, then is replaced on each such refresh.
     * Element 0 feeds row 1 and rela_gf, element 1 row 2 and rela_hd, element 2 row 3 and rela_fw.
     */
    private JSONArray jsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgmainactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar's parent in the layout to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        smartrefresh = findViewById(R.id.smartrefresh);
        // No request is sent in onCreate; the first load comes from autoRefresh in onResume, which
        // calls this listener.
        smartrefresh.setOnRefreshListener(onRefreshListener);
        rela_kf = findViewById(R.id.rela_kf);
        rela_kf.setOnClickListener(listener);

        txt_title1 = findViewById(R.id.txt_title1);
        txt_title2 = findViewById(R.id.txt_title2);
        txt_title3 = findViewById(R.id.txt_title3);

        txt_content1 = findViewById(R.id.txt_content1);
        txt_content2 = findViewById(R.id.txt_content2);
        txt_content3 = findViewById(R.id.txt_content3);

        txt_time1 = findViewById(R.id.txt_time1);
        txt_time2 = findViewById(R.id.txt_time2);
        txt_time3 = findViewById(R.id.txt_time3);

        txt_nub1 = findViewById(R.id.txt_nub1);
        txt_nub2 = findViewById(R.id.txt_nub2);
        txt_nub3 = findViewById(R.id.txt_nub3);

        rela_gf = findViewById(R.id.rela_gf);
        rela_gf.setOnClickListener(listener);
        rela_hd = findViewById(R.id.rela_hd);
        rela_hd.setOnClickListener(listener);
        rela_fw = findViewById(R.id.rela_fw);
        rela_fw.setOnClickListener(listener);
    }

    /**
     * One listener serves every clickable row and picks the action by comparing the clicked view's
     * identity with each stored field.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                MsgMainActivity.this.finish();
            } else if (v == rela_kf) {
                // The chat screen opens with no extras and does not depend on jsonArray.
                Intent intent = new Intent(MsgMainActivity.this, ChatActivity.class);
                MsgMainActivity.this.startActivity(intent);
            } else if (v == rela_gf) {
                Intent intent = new Intent(MsgMainActivity.this, AccountActivity.class);
                try {
                    // The extra comes from element 0 when jsonArray is set and that element's
                    // messageType is not empty. Otherwise the fixed code is sent. A missing index or
                    // key throws and is caught below, so no screen opens.
                    if (jsonArray != null && !TextUtils.isEmpty(jsonArray.getJSONObject(0).getString("messageType"))) {
                        intent.putExtra("messageType", jsonArray.getJSONObject(0).getString("messageType"));
                    } else {
                        intent.putExtra("messageType", "102");
                    }
                    MsgMainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == rela_hd) {
                Intent intent = new Intent(MsgMainActivity.this, YhHdActivity.class);
                try {
                    // Same pattern as the rela_gf branch, using element 1 with fallback "101"; an
                    // array shorter than two elements throws, and the catch below means nothing
                    // opens.
                    if (jsonArray != null && !TextUtils.isEmpty(jsonArray.getJSONObject(1).getString("messageType"))) {
                        intent.putExtra("messageType", jsonArray.getJSONObject(1).getString("messageType"));
                    } else {
                        intent.putExtra("messageType", "101");
                    }
                    MsgMainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == rela_fw) {
                Intent intent = new Intent(MsgMainActivity.this, FwMsgActivity.class);
                try {
                    // Uses element 2 with fallback "100"; an array shorter than three elements
                    // throws and nothing opens.
                    if (jsonArray != null && !TextUtils.isEmpty(jsonArray.getJSONObject(2).getString("messageType"))) {
                        intent.putExtra("messageType", jsonArray.getJSONObject(2).getString("messageType"));
                    } else {
                        intent.putExtra("messageType", "100");
                    }
                    MsgMainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Refresh work goes through the handler instead of calling the request directly; both network
     * callbacks call finishRefresh so the header stops spinning either way.
     */
    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * during field initialisation, so handleMessage runs on the UI thread. Only what == 1 is
     * handled.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The request URL is the endpoint constant with the user id appended directly, so
                // MyApp.userBean must be set before this screen refreshes.
                RequstOkHttp.getInstance().Get(ServerApi.selectStationMessageTypeList + MyApp.userBean.getId(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure only the spinner stops; the rows and jsonArray keep
                        // whatever the last successful load left.
                        MsgMainActivity.this.smartrefresh.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        MsgMainActivity.this.smartrefresh.finishRefresh();
                        // The body can be read only once, so the string is kept for both the log
                        // and parsing.
                        String result = response.body().string();
                        LogUtils.e("========消息类型========" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // code is compared as a string; any value other than "0" leaves
                            // jsonArray and the rows unchanged, and a missing key or invalid JSON
                            // lands in the catch below.
                            if (jsonObject.getString("code").equals("0")) {
                                jsonArray = jsonObject.getJSONArray("data");
                                // Only emptiness is checked here; the drawing code reads indexes 0
                                // to 2, so with fewer than three elements the first missing index
                                // throws, the empty catch ends the update, and the remaining rows
                                // keep their previous text.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The category code sets the row title: "100" gives
                                                // service messages, "101" promotions, "102" system
                                                // messages; any other code leaves the title as it
                                                // was.
                                                if (jsonArray.getJSONObject(0).getString("messageType").equals("100")) {
                                                    txt_title1.setText("服务消息");
                                                } else if (jsonArray.getJSONObject(0).getString("messageType").equals("101")) {
                                                    txt_title1.setText("优惠活动");
                                                } else if (jsonArray.getJSONObject(0).getString("messageType").equals("102")) {
                                                    txt_title1.setText("系统消息");
                                                }
                                                txt_content1.setText(jsonArray.getJSONObject(0).getString("messageTitle"));
                                                // Splitting on a space keeps only the text before
                                                // the first space, so "a b" shows "a"; a value with
                                                // no space is shown whole.
                                                txt_time1.setText(jsonArray.getJSONObject(0).getString("crtTime").split(" ")[0]);


                                                if (jsonArray.getJSONObject(1).getString("messageType").equals("100")) {
                                                    txt_title2.setText("服务消息");
                                                } else if (jsonArray.getJSONObject(1).getString("messageType").equals("101")) {
                                                    txt_title2.setText("优惠活动");
                                                } else if (jsonArray.getJSONObject(1).getString("messageType").equals("102")) {
                                                    txt_title2.setText("系统消息");
                                                }

                                                if (jsonArray.getJSONObject(2).getString("messageType").equals("100")) {
                                                    txt_title3.setText("服务消息");
                                                } else if (jsonArray.getJSONObject(2).getString("messageType").equals("101")) {
                                                    txt_title3.setText("优惠活动");
                                                } else if (jsonArray.getJSONObject(2).getString("messageType").equals("102")) {
                                                    txt_title3.setText("系统消息");
                                                }

                                                txt_content2.setText(jsonArray.getJSONObject(1).getString("messageTitle"));
                                                txt_time2.setText(jsonArray.getJSONObject(1).getString("crtTime").split(" ")[0]);

                                                txt_content3.setText(jsonArray.getJSONObject(2).getString("messageTitle"));
                                                txt_time3.setText(jsonArray.getJSONObject(2).getString("crtTime").split(" ")[0]);

                                                // A count of 0 hides the badge; any other count is
                                                // shown as text, so 3 displays "3". A missing or
                                                // non-numeric notReadNum throws and stops the
                                                // update.
                                                if (jsonArray.getJSONObject(0).getInt("notReadNum") == 0) {
                                                    txt_nub1.setVisibility(View.GONE);
                                                } else {
                                                    txt_nub1.setText("" + jsonArray.getJSONObject(0).getInt("notReadNum"));
                                                    txt_nub1.setVisibility(View.VISIBLE);
                                                }

                                                if (jsonArray.getJSONObject(1).getInt("notReadNum") == 0) {
                                                    txt_nub2.setVisibility(View.GONE);
                                                } else {
                                                    txt_nub2.setText("" + jsonArray.getJSONObject(1).getInt("notReadNum"));
                                                    txt_nub2.setVisibility(View.VISIBLE);
                                                }
                                                if (jsonArray.getJSONObject(2).getInt("notReadNum") == 0) {
                                                    txt_nub3.setVisibility(View.GONE);
                                                } else {
                                                    txt_nub3.setText("" + jsonArray.getJSONObject(2).getInt("notReadNum"));
                                                    txt_nub3.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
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
        // autoRefresh shows the header and triggers onRefreshListener, so the summary reloads each
        // time the screen returns to the foreground, including after a detail screen closes.
        smartrefresh.autoRefresh();
    }
}
