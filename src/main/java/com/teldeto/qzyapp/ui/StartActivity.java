/*
 * Home screen that shows the user's balance and newest orders, offers navigation tiles, and
 * handles QR scans, with most work routed through one main-thread Handler keyed by message codes.
 * Each onResume starts a SmartRefreshLayout refresh whose listener posts message 4; a successful
 * user-info fetch stores MyApp.userBean and then posts 6 (JPush alias) and 7 (order list), which
 * read that bean's id. A scan goes from the camera permission check to CaptureActivity, comes back
 * as a "capture_data" broadcast, and MainBoradcast stores it in scan_url before posting 5 (pay) or
 * 8 (bind promoter). Message 9 refreshes the token and re-posts itself every five minutes.
 * onDestroy clears the pending messages and unregisters the receiver.
 */
package com.teldeto.qzyapp.ui;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.test.espresso.core.deps.guava.base.Splitter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.beta.Beta;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.StartOderAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.MsgDialog;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.bean.OrderBean;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.Selfhelp.MapMainActivity;
import com.teldeto.qzyapp.ui.order.AdviceActivity;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;
import com.teldeto.qzyapp.ui.period.PeriodActivity;
import com.teldeto.qzyapp.ui.wode.QbActivity;
import com.teldeto.qzyapp.ui.wode.SaoPayActivity;
import com.teldeto.qzyapp.util.StrokeTextView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates StartActivityPermissionsDispatcher from this annotation; the
 * camera and location methods below run only through its WithCheck entry points and its
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class StartActivity extends BaseActivity {
    /**
     * Spacer whose height is set to the status bar height in onCreate so content starts below the
     * bar.
     */
    private View view_bar;

    /**
     * Intro animation; its end listener reveals img_czjs.
     */
    private LottieAnimationView lottie1;

    /**
     * Tiles matched by identity in the shared listener; view_5 has an empty branch and does
     * nothing when clicked.
     */
    private View view_1, view_2, view_3, view_5, view_6, view_7;

    private ImageView img_czjs, img_jiayou;

    /**
     * Filled with MyApp.userBean's balance after each successful user-info fetch.
     */
    private StrokeTextView txt_start_jine;

    /**
     * line_bt_oder is shown with img_jiayou hidden when orders exist, and the reverse when the
     * list is empty.
     */
    private LinearLayout view_4, line_bt_oder;

    private RecyclerView recycler_view;

    private StartOderAdapter startOderAdapter;

    private TextView txt_oder_more;

    private SmartRefreshLayout smartrefresh;

    /**
     * Written on the OkHttp callback thread in message 7, then passed to the adapter from the UI
     * thread; cleared on every successful page so old orders don't pile up.
     */
    private ArrayList<OrderBean> orderBeans = new ArrayList<>();

    private RelativeLayout rela_start_sao;

    /**
     * Stays true until JPush reports code 0, so later user-info refreshes, which each post message
     * 6, don't register the alias again.
     */
    private boolean setAlis = true;

    /**
     * Latest scanned text from MainBoradcast; messages 5 and 8 read query values from it with
     * getParam, so it must be set before they run.
     */
    private String scan_url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        view_bar = findViewById(R.id.view_bar);
        // The status bar height is only known at runtime, so the spacer's layout params are
        // rewritten here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        img_czjs = findViewById(R.id.img_czjs);
        lottie1 = findViewById(R.id.lottie1);
        // Lottie loads data.json from assets and looks up its bitmap layers in the images/ assets
        // folder.
        lottie1.setImageAssetsFolder("images/");
        lottie1.setAnimation("data.json");
        lottie1.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished animation reveals the image; cancel and repeat leave it
                // untouched.
                img_czjs.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottie1.playAnimation();
        lottie1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        txt_start_jine = findViewById(R.id.txt_start_jine);


        line_bt_oder = findViewById(R.id.line_bt_oder);

        img_jiayou = findViewById(R.id.img_jiayou);


        txt_oder_more = findViewById(R.id.txt_oder_more);
        txt_oder_more.setOnClickListener(listener);

        recycler_view = findViewById(R.id.recycler_view);
        // Default LinearLayoutManager gives a vertical list for the order rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(StartActivity.this);
        recycler_view.setLayoutManager(layoutManager);


        // Adapter starts empty; message 7 fills it through UpData.
        startOderAdapter = new StartOderAdapter(this);
        recycler_view.setAdapter(startOderAdapter);

        rela_start_sao = findViewById(R.id.rela_start_sao);
        rela_start_sao.setOnClickListener(listener);

        view_3 = findViewById(R.id.view_3);
        view_3.setOnClickListener(listener);

        view_1 = findViewById(R.id.view_1);
        view_1.setOnClickListener(listener);

        view_2 = findViewById(R.id.view_2);
        view_2.setOnClickListener(listener);

        view_5 = findViewById(R.id.view_5);
        view_5.setOnClickListener(listener);

        view_4 = findViewById(R.id.view_4);
        view_4.setOnClickListener(listener);

        view_6 = findViewById(R.id.view_6);
        view_6.setOnClickListener(listener);

        view_7 = findViewById(R.id.view_7);
        view_7.setOnClickListener(listener);

        // Scan results arrive as broadcasts. The receiver is registered here and unregistered in
        // onDestroy, and the two must stay paired.
        mainBoradcast = new MainBoradcast();
        IntentFilter filter = new IntentFilter("capture_data");
        // Requiring the sender to hold "<package>.permission.CAPTURE" means broadcasts from apps
        // without that permission are not delivered here.
        registerReceiver(mainBoradcast, filter, getPackageName() + ".permission.CAPTURE", null);

        // Update check runs two seconds after the screen is created.
        handler.sendEmptyMessageDelayed(1, 2000);

        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh and onResume's autoRefresh both end here; message 4 reloads the
                // user, which in turn reloads the orders.
                handler.sendEmptyMessage(4);
            }
        });

        // First token refresh after 1000*60*5 = 300000 ms; message 9 then schedules each next one
        // itself.
        handler.sendEmptyMessageDelayed(9, 1000 * 60 * 5);
    }


    /**
     * One listener serves every tile and picks its action by comparing the clicked view with the
     * stored fields.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == view_6) {
                Intent intent6 = new Intent(StartActivity.this, AdviceActivity.class);
                startActivity(intent6);
            } else if (view == view_3) {
                //推广分享
                Intent intent3 = new Intent(StartActivity.this, PeriodActivity.class);
                startActivity(intent3);
            } else if (view == view_1) {
                // Location services must be on before permissions are requested; if both GPS and
                // network providers are off, the user only gets a toast.
                if (isOPen(StartActivity.this)) {
                    // Runs NeedLA once both location permissions are granted; otherwise the
                    // rationale, denied or never-ask handlers below take over.
                    StartActivityPermissionsDispatcher.NeedLAWithCheck(StartActivity.this);
                } else {
                    ToastUtils.showLong("请打开位置服务。");
                }
            } else if (view == view_2) {
                Intent intent = new Intent(StartActivity.this, RechargeActivity.class);
                startActivity(intent);
            } else if (view == view_5) {
            } else if (view == view_4) {
                Intent intent4 = new Intent(StartActivity.this, QbActivity.class);
                startActivity(intent4);

                // Message 3 posts EventMessage 10001 to EventBus 200 ms later, after the new
                // activity has already been started.
                handler.sendEmptyMessageDelayed(3, 200);
            } else if (view == view_7) {
                Intent intent4 = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent4);

                // Same delayed message 3 as the view_4 branch, sent after MainActivity is started.
                handler.sendEmptyMessageDelayed(3, 200);
            } else if (view == rela_start_sao) {
                // Opens the scanner only after the camera permission check.
                StartActivityPermissionsDispatcher.NeedcameraWithCheck(StartActivity.this);
            } else if (view == txt_oder_more) {
                Intent intent2 = new Intent(StartActivity.this, OrderMainActivity.class);
                startActivity(intent2);
            }
        }
    };

    /**
     * Built in a field initializer on the main thread, so it is bound to the main looper; OkHttp
     * callbacks can post to it from background threads and their follow-up work still runs on the
     * UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //检查app升级
                    // Bugly's upgrade check, triggered by message 1 from onCreate.
                    Beta.checkUpgrade(false, false);
                    break;
                case 2:  //切换到商城
                    EventBus.getDefault().post(new EventMessage(10000, "商城"));
                    break;
                case 3:  //切换到我的
                    EventBus.getDefault().post(new EventMessage(10001, "我的"));
                    break;
                case 4://获取用户信息
                    // User-info GET; a network failure sends the user to LoginActivity and closes
                    // this screen.
                    RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            smartrefresh.finishRefresh();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishRefresh();
                            // The body is read once into a string; the OkHttp body cannot be read
                            // a second time.
                            String string = response.body().string();
                            LogUtils.e("=========获取用户信息=====" + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // Only status 200 is treated as success; any other status leaves
                                // the screen as it was, with no redirect.
                                if (jsonObject.getInt("status") == 200) {
                                    String data = jsonObject.getString("data");
                                    // MyApp.userBean is shared state; messages 6, 7 and 8 read its
                                    // id, so they depend on this assignment having succeeded.
                                    MyApp.userBean = JSON.parseObject(data, UserBean.class);
                                    if (MyApp.userBean != null) {

                                        // Both messages are queued on the main looper and run
                                        // after this callback returns, in the order sent.
                                        handler.sendEmptyMessage(6);  //极光别名
                                        handler.sendEmptyMessage(7);  //获取订单列表

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txt_start_jine.setText(MyApp.userBean.getBalance());
                                            }
                                        });
                                        // Records the login with the phone number and loginType
                                        // "android_phone"; the result is only logged and affects
                                        // nothing here.
                                        JSONObject jb = new JSONObject();
                                        try {
                                            jb.put("telPhone", MyApp.userBean.getTelPhone());
                                            jb.put("loginType", "android_phone");
                                            RequstOkHttp.getInstance().Post(jb, ServerApi.addMbrLoginRecord, new okhttp3.Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    LogUtils.e("========记录登录设备===1===" + e.toString());
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    LogUtils.e("========记录登录设备======" + response.body().string());

                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtils.e("========记录登录设备==3====" + e.toString());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse error, such as a missing "status" key or invalid JSON,
                                // is handled the same way as a network failure: back to login.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 5:
                    try {
                        // getParam throws when a query chunk lacks "=", and the catch below shows
                        // that error in a dialog. A missing key yields null. For example,
                        // "x?onlyNo=A1&goodid=7" gives onlyNo "A1", goodid "7" and orderNo null.
                        MyApp.STR_onlyNo = getParam(scan_url, "onlyNo");
                        Intent intent5 = new Intent(StartActivity.this, SaoPayActivity.class);
                        intent5.putExtra("goodid", getParam(scan_url, "goodid"));
                        // The onlyNo value is kept in MyApp.STR_onlyNo and is also passed as an
                        // extra.
                        intent5.putExtra("onlyNo", MyApp.STR_onlyNo);
                        intent5.putExtra("orderNo", getParam(scan_url, "orderNo"));
                        intent5.putExtra("pathNo", getParam(scan_url, "pathNo"));
                        startActivity(intent5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgDialog msgDialog = new MsgDialog(StartActivity.this, R.style.dialog);
                        msgDialog.show();
                        msgDialog.txt_msg.setText("扫码识别失败  " + e.toString());
                    }
                    break;
                case 6:  //极光别名
                    if (setAlis) {
                        // The alias is "phone_" plus the user id; no tags are set.
                        JPushInterface.setAliasAndTags(getApplicationContext(), "phone_" + MyApp.userBean.getId(), null, new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                String logs;
                                switch (responseCode) {
                                    case 0:
                                        // Success clears the flag so later refreshes skip this
                                        // step.
                                        setAlis = false;
                                        logs = "==========极光别名设置成功====";
                                        LogUtils.e(logs);
                                        break;
                                    case 6002:
                                        // Timeout code 6002 retries after 30 s. Other codes leave
                                        // setAlis true, so the next user-info refresh tries again.
                                        handler.sendEmptyMessageDelayed(6, 1000 * 30);
                                        logs = "==========极光别名设置超时====";
                                        LogUtils.e(logs);
                                        break;
                                }
                            }
                        });
                        LogUtils.e("==========极光ID=====" + "phone_" + MyApp.userBean.getId());
                    }
                    break;
                case 7:  //获取订单列表
                    FormBody.Builder fb = new FormBody.Builder();
                    JSONObject jb = new JSONObject();
                    try {
                        // Asks for page 1 with page size 3 (the newest three orders shown on this
                        // screen), filtered by shipmentStatus "1" and the current member id.
                        fb.add("pageNum", "1");
                        fb.add("pageSize", "3");
                        jb.put("shipmentStatus", "1");
                        jb.put("memberId", MyApp.userBean.getId());
                        fb.add("params", jb.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The JSON is built even if a put fails, so the log shows whatever parameters
                    // were set.
                    LogUtils.e("==========订单参数====" + jb.toString());
                    // A failed request does nothing, so the previous list stays on screen.
                    RequstOkHttp.getInstance().PostForm(fb, ServerApi.orderPageList, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            LogUtils.e("=========订单列表==========" + string);
                            try {
                                JSONObject jb = new JSONObject(string);
                                // This endpoint signals success with code "0", unlike user info,
                                // which uses status 200; anything else leaves the list unchanged.
                                if (jb.getString("code").equals("0")) {
                                    JSONObject jo = jb.getJSONObject("data");
                                    // org.json throws rather than returning null when the key is
                                    // missing, so a response without resultData ends in the catch
                                    // below.
                                    JSONArray ja = jo.getJSONArray("resultData");
                                    if (ja != null) {
                                        // An empty page also clears the list and shows the empty-state image.
                                            orderBeans.clear();
                                            for (int j = 0; j < ja.length(); j++) {
                                                OrderBean orderBean = JSON.parseObject(ja.getString(j), OrderBean.class);
                                                orderBeans.add(orderBean);
                                            }

                                            // The adapter and the visibility toggle must change on
                                            // the UI thread; the list is filled before this
                                            // runnable is posted.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startOderAdapter.UpData(orderBeans);

                                                    if (orderBeans.size() > 0) {
                                                        img_jiayou.setVisibility(View.GONE);
                                                        line_bt_oder.setVisibility(View.VISIBLE);
                                                    } else {
                                                        img_jiayou.setVisibility(View.VISIBLE);
                                                        line_bt_oder.setVisibility(View.GONE);
                                                    }
                                                }
                                            });

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 8:
                    // The progress dialog is shown before the request and dismissed in both
                    // callbacks.
                    ShowPregressDialog(StartActivity.this);

                    JSONObject jf = new JSONObject();
                    try {
                        jf.put("memberId", MyApp.userBean.getId());
                        // The promoter id comes from the "recommendId" query value of the scanned
                        // text.
                        jf.put("recommendId", getParam(scan_url, "recommendId"));
                        // The device code joins manufacturer and model with "_", then appends the
                        // Android ID and MAC with no separator.
                        jf.put("deviceUniqueCode", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel() + DeviceUtils.getAndroidID() + DeviceUtils.getMacAddress());

                        RequstOkHttp.getInstance().Post(jf, ServerApi.sweepCodeShare, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(StartActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(StartActivity.this);

                                final String string = response.body().string();
                                LogUtils.e("==========绑定推广人=========" + string);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jb = new JSONObject(string);
                                            // The server's message is shown only on code "0";
                                            // other codes and parse errors show nothing.
                                            if (jb.getString("code").equals("0")) {
                                                JSONObject jo = jb.getJSONObject("data");
                                                MsgDialog msgDialog = new MsgDialog(StartActivity.this, R.style.dialog);
                                                msgDialog.show();
                                                msgDialog.txt_msg.setText(jo.getString("msg"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9://获取token  5分钟获取一次
                    // The refresh needs a saved account. When none is stored, this case neither
                    // refreshes nor reschedules, and the five-minute cycle stops.
                    if (!TextUtils.isEmpty(SPUtils.getInstance().getString("account", ""))) {
                        JSONObject jo9 = new JSONObject();
                        try {
                            jo9.put("username", SPUtils.getInstance().getString("account", ""));
                            jo9.put("password", SPUtils.getInstance().getString("userpwd", ""));
                            // The token request sends the saved account and password with
                            // loginType "3".
                            jo9.put("loginType", "3");
                            RequstOkHttp.getInstance().Post(jo9, ServerApi.TOKEN, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String string = response.body().string();
                                    // the response carries the token, so it is not logged
                                    LogUtils.e("==========刷新token=====");
                                    try {
                                        JSONObject jo = new JSONObject(string);
                                        if (jo.getInt("status") == 200) {
                                            // The third argument commits the new token to
                                            // SharedPreferences synchronously.
                                            SPUtils.getInstance().put("token", jo.getString("data"), true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The next refresh is scheduled as soon as the request is sent,
                            // whatever its outcome.
                            handler.sendEmptyMessageDelayed(9, 1000 * 60 * 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached only if building the request body fails; in that case no
                            // next refresh is scheduled.
                            ToastUtils.showLong("请求失败");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns true when either the GPS or the network location provider is enabled; other
     * providers are not checked.
     */
    public static final boolean isOPen(final Context context) {
        // 获取定位管理服务
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }
        return false;

    }

    /**
     * Assigned in onCreate and checked for null in onDestroy before unregistering.
     */
    private MainBoradcast mainBoradcast;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token refresh and the other pending messages with the screen.
        handler.removeCallbacksAndMessages(null);
        if (mainBoradcast != null) {
            unregisterReceiver(mainBoradcast);
        }
    }

    /**
     * Registered without a scheduler Handler, so onReceive runs on the main thread and can show
     * dialogs and post messages directly.
     */
    public class MainBoradcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // Broadcasts without a "scan" extra are ignored, and scan_url keeps its last
                // value.
                if (intent.getStringExtra("scan") != null) {
                    scan_url = intent.getStringExtra("scan");
                    LogUtils.e("=================扫描识别=====" + scan_url);

                    // The checks run in order: text lacking the "hnwanz" marker is rejected with a
                    // dialog, share codes go to message 8, and everything else goes to message 5
                    // as a payment scan.
                    if (scan_url.indexOf("hnwanz") == -1) {
                        MsgDialog msgDialog = new MsgDialog(StartActivity.this, R.style.dialog);
                        msgDialog.show();
                        msgDialog.txt_msg.setText("只用于示例品牌自助机扫码");
                    } else if (scan_url.indexOf("sourceWay=share_qr_code") != -1) {
                        // Message 8 reads MyApp.userBean's id, so it relies on a user having been
                        // loaded first.
                        handler.sendEmptyMessage(8);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        }
    }

    //获取相机权限后打开扫码页
    @NeedsPermission(Manifest.permission.CAMERA)
    void Needcamera() {
        // No activity result is read here; the scanned text reaches this screen only through the
        // capture_data broadcast handled by MainBoradcast.
        Intent intent2 = new Intent(StartActivity.this, CaptureActivity.class);
        startActivity(intent2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        StartActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //权限被拒绝
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void Deniedcamera() {
    }

    //理性地说明用户为什么需要这个权限
    @OnShowRationale(Manifest.permission.CAMERA)
    void Rationalecamera(PermissionRequest request) {
        // Goes straight on to the system prompt without showing an explanation first.
        request.proceed(); // proceed the permission request    continue对权限的请求
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void Againcamera() {
        // After "never ask again" the system dialog won't appear, so the only way left is to send
        // the user to the app's settings page.
        new AlertDialog.Builder(this)
                .setMessage("需要“相机”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppUtils builds the intent for this app's system details page, where
                        // permissions can be changed.
                        Intent appDetailSettings = AppUtils.getAppDetailSettingIntent(StartActivity.this);
                        StartActivity.this.startActivity(appDetailSettings);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void NeedLA() {
        // Reached only with location services on and both location permissions granted.
        startActivity(new Intent(StartActivity.this, MapMainActivity.class));
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void RationaleLA(PermissionRequest request) {
        // As with the camera, the location request proceeds with no explanation step.
        request.proceed(); // proceed the permission request    continue对权限的请求
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void DeniedLA() {

    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void AgainLA() {
        new AlertDialog.Builder(this)
                .setMessage("需要“相机和位置”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent appDetailSettings = AppUtils.getAppDetailSettingIntent(StartActivity.this);
                        StartActivity.this.startActivity(appDetailSettings);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Takes everything after the first "?" (or the whole string if there is none) and splits it on
     * "&" and "=". For example, "a?k=1&m=2" with name "m" returns "2". A key that appears twice
     * makes the Splitter throw.
     */
    public static String getParam(String url, String name) {
        String params = url.substring(url.indexOf("?") + 1, url.length());
        Map<String, String> split = Splitter.on("&").withKeyValueSeparator("=").split(params);
        return split.get(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the user info, and through it the order list and
        // balance.
        smartrefresh.autoRefresh();
    }
}
