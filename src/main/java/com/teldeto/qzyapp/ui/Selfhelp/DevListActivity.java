/*
 * Lists nearby devices for a city in a paged, pull-to-refresh RecyclerView and opens a detail
 * screen when a device is tapped. The caller passes longitude, latitude and city name as intent
 * extras; these values and the page counter feed the requests built in the handler. Refresh,
 * load-more and keyword search all go through the main-thread handler. Message 1 fetches a page of
 * nearby devices and either replaces or appends to the list, while message 2 runs a search that
 * replaces the list. Both paths share devarrayList, which the adapter displays and the item click
 * handler indexes by position.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zaaach.citypicker.sfp.SpfManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevListActivity extends FragmentActivity {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartrefresh;
    private DevAdapter devAdapter;
    /**
     * Coordinates are kept as strings because they are copied straight into the request bodies;
     * onCreate overwrites these empty defaults with the intent extras, which are null if the
     * caller did not set them.
     */
    private String longitude = "";
    private String latitude = "";
    private String str_city = "";
    private TextView txt_city;
    private LinearLayout line_erro;
    /**
     * Backing list shared by the network callbacks, the adapter and the click handler; it is
     * cleared and refilled in place, so the adapter is always handed the same instance.
     */
    private ArrayList<SelfDevBean> devarrayList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and advanced only after a
     * page returns at least one item, so a load-more after an empty page asks for the same page
     * again.
     */
    private int page_nub = 1;
    private RelativeLayout rela_back;
    private RelativeLayout rela_map;
    private EditText edit_search;
    private View view_bar;

    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // Load-more reuses page_nub as it stands, because the previous successful response has
            // already advanced it to the next page.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Page 1 makes the response handler clear the list before adding to it, so a refresh
            // replaces the list instead of appending.
            page_nub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves three views, so the clicked view is identified by reference
            // comparison.
            if (view == rela_back) {
                finish();
            } else if (view == rela_map) {
                startActivity(new Intent(DevListActivity.this, MapLIstDevActivity.class));
            } else if (view == txt_city) {
                // Opens the city picker with a fixed located city and the hot-city list built in
                // onCreate; the pick callback updates the city used by the paged request.
                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(new LocatedCity("长沙", "湖南", "101250101", ""))
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                try {
                                    SpfManager manager = new SpfManager(getApplicationContext());
                                    // The picked city's code is saved through SpfManager, but only
                                    // the city name is used in this activity's requests.
                                    manager.insertCity(data.getCode());
                                    LogUtils.e("===========选中的位置=====" + data.getName() + "  " + data.getCode() + "    " + data
                                            .getProvince());
                                    str_city = data.getName();
                                    txt_city.setText(str_city);
                                    // autoRefresh fires onRefresh, so the list reloads from page 1
                                    // filtered by the new city name.
                                    smartrefresh.autoRefresh();
                                } catch (Exception e) {

                                }

                            }

                            // The picker's locate action is left without any handling.
                            @Override
                            public void onLocate() {

                            }
                        })
                        .show();
            }
        }
    };
    /**
     * Built in onCreate; the picker can only be opened after onCreate, so this list is already set
     * when it is passed to setHotCities.
     */
    private List<HotCity> hotCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent, so the view_bar spacer below is sized to the status
        // bar height to keep content from sliding under it.
        BarUtils.setTranslucentDiff(this);
        setContentView(R.layout.devlistactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        // Extra v1 carries the longitude and v2 the latitude; both are sent unchanged with every
        // request.
        longitude = getIntent().getStringExtra("v1");
        latitude = getIntent().getStringExtra("v2");
        str_city = getIntent().getStringExtra("str_city");
        txt_city = findViewById(R.id.txt_city);
        txt_city.setText(str_city);
        txt_city.setOnClickListener(listener);
        line_erro = findViewById(R.id.line_erro);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        rela_map = findViewById(R.id.rela_map);
        rela_map.setOnClickListener(listener);
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100", ""));
        hotCities.add(new HotCity("上海", "上海", "101020100", ""));
        hotCities.add(new HotCity("广州", "广东", "101280101", ""));
        hotCities.add(new HotCity("深圳", "广东", "101280601", ""));
        hotCities.add(new HotCity("杭州", "浙江", "101210101", ""));
        smartrefresh = findViewById(R.id.smartrefresh);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports a position and a type string; only the position is used, to pick the
        // device from devarrayList.
        devAdapter = new DevAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String type) {
                // Opening the detail screen requires a location provider to be on; otherwise the
                // user only sees a toast.
                if(isOPen(DevListActivity.this)){
                    Intent intent = new Intent(DevListActivity.this, DevDataActivity.class);
                    // The position indexes devarrayList directly, so the adapter must show items
                    // in list order; SelfDevBean has to be Serializable or Parcelable for this
                    // putExtra call.
                    intent.putExtra("dev_data", devarrayList.get(position));
                    startActivity(intent);
                }else{
                    ToastUtils.showLong("请打开位置服务。");
                }

            }
        });
        recycler_view.setAdapter(devAdapter);


        edit_search = findViewById(R.id.edit_search);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, and
                // returning false leaves every other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //这里编写搜索代码
                    KeyboardUtils.hideSoftInput(edit_search);
                    // An empty query is rejected with a toast, and no request is sent.
                    if (TextUtils.isEmpty(edit_search.getText().toString())) {
                        ToastUtils.showLong("请输入地址或设备号");
                    } else {
                        // Message 2 reads the search text again from edit_search when the request
                        // is built.
                        handler.sendEmptyMessage(2);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns true if either the GPS or the network location provider is enabled and false only
     * when both are off; it does not check permissions or whether a fix is actually available.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS是否打开
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 获取网络线路是否打开
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * The no-argument Handler is bound to the thread that constructs the activity, which is the
     * main thread, so both request paths start there. Message 1 loads a page of nearby devices and
     * message 2 runs the keyword search.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Every value is sent as a string: page 3 goes out as "3", and the page
                        // size is fixed at "10".
                        jsonObject.put("pageNum", page_nub + "");
                        jsonObject.put("pageSize", "10");
                        jsonObject.put("longitude", longitude);
                        jsonObject.put("latitude", latitude);
                        // The city name comes from the intent extra or from the last pick in the
                        // city picker.
                        jsonObject.put("city", str_city);
                        /**
                         * 分页获取附近设备（带距离）
                         */
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.aroundPage, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure only stops the refresh and load-more
                                // indicators; the current list and views stay as they are.
                                smartrefresh.finishLoadMore();
                                smartrefresh.finishRefresh();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The indicators are stopped before parsing, so they stop even
                                // when the body cannot be parsed.
                                smartrefresh.finishLoadMore();
                                smartrefresh.finishRefresh();
                                String json = response.body().string();
                                LogUtils.e("======获取附近设备====" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Only code "0" is treated as success; any other code leaves
                                    // the list and the views untouched.
                                    if (jsonObject.getString("code").equals("0")) {
                                        // The paged response nests the items under data.data.list;
                                        // a missing key throws and lands in the catch below.
                                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("data").getJSONArray("list");
                                        // On the first page, stale items from an earlier city,
                                        // query or refresh are dropped before the new ones are
                                        // added.
                                        if (page_nub == 1) {
                                            devarrayList.clear();
                                        }
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                SelfDevBean selfDevBean = JSON.parseObject(jsonArray.getString(i), SelfDevBean.class);
                                                devarrayList.add(selfDevBean);
                                            }
                                            // Worked case: page 1 returns 10 items, so page_nub
                                            // becomes 2. If page 2 then returns 0 items, page_nub
                                            // stays at 2 and the next load-more asks for page 2
                                            // again.
                                            if (jsonArray.length() > 0) {
                                                page_nub++;
                                            }
                                        }
                                        // Adapter and visibility changes are posted to the main
                                        // thread; an empty list hides the recycler and shows the
                                        // line_erro view instead.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                devAdapter.UpData(devarrayList);
                                                if (devarrayList.size() > 0) {
                                                    line_erro.setVisibility(View.GONE);
                                                    recycler_view.setVisibility(View.VISIBLE);
                                                } else {
                                                    line_erro.setVisibility(View.VISIBLE);
                                                    recycler_view.setVisibility(View.GONE);
                                                }

                                            }
                                        });

                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    // A parse failure on the first page clears the list and shows
                                    // the empty view, while on later pages the items already
                                    // loaded are kept.
                                    if (page_nub == 1) {
                                        devarrayList.clear();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                devAdapter.UpData(devarrayList);
                                                if (devarrayList.size() > 0) {
                                                    line_erro.setVisibility(View.GONE);
                                                    recycler_view.setVisibility(View.VISIBLE);
                                                } else {
                                                    line_erro.setVisibility(View.VISIBLE);
                                                    recycler_view.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The search is sent as a form body, not JSON, with its own field names
                    // (citys, searchs) next to the coordinates.
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("citys", str_city);
                    builder.add("searchs", edit_search.getText().toString());
                    builder.add("longitude", longitude);
                    builder.add("latitude", latitude);
                    RequstOkHttp.getInstance().PostForm(builder, ServerApi.sousuo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            smartrefresh.finishLoadMore();
                            smartrefresh.finishRefresh();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            smartrefresh.finishLoadMore();
                            smartrefresh.finishRefresh();
                            String json = response.body().string();
                            LogUtils.e("======搜索附近设备====" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getString("code").equals("0")) {
                                    // The search response holds a flat array under data, unlike
                                    // the nested list in the paged response.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    if (jsonArray != null) {
                                        // Search results replace the whole list. page_nub is not
                                        // changed here, so a later load-more appends the next
                                        // nearby page after these results.
                                        devarrayList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            SelfDevBean selfDevBean = JSON.parseObject(jsonArray.getString(i), SelfDevBean.class);
                                            devarrayList.add(selfDevBean);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                devAdapter.UpData(devarrayList);
                                                if (devarrayList.size() > 0) {
                                                    line_erro.setVisibility(View.GONE);
                                                    recycler_view.setVisibility(View.VISIBLE);
                                                } else {
                                                    line_erro.setVisibility(View.VISIBLE);
                                                    recycler_view.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    } else {
                                        devarrayList.clear();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                devAdapter.UpData(devarrayList);
                                                if (devarrayList.size() > 0) {
                                                    line_erro.setVisibility(View.GONE);
                                                    recycler_view.setVisibility(View.VISIBLE);
                                                } else {
                                                    line_erro.setVisibility(View.VISIBLE);
                                                    recycler_view.setVisibility(View.GONE);
                                                }

                                            }
                                        });
                                    }

                                } else {
                                    // Unlike the paged path, a search with a non-"0" code clears
                                    // the list and shows the empty view.
                                    devarrayList.clear();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            devAdapter.UpData(devarrayList);
                                            if (devarrayList.size() > 0) {
                                                line_erro.setVisibility(View.GONE);
                                                recycler_view.setVisibility(View.VISIBLE);
                                            } else {
                                                line_erro.setVisibility(View.VISIBLE);
                                                recycler_view.setVisibility(View.GONE);
                                            }

                                        }
                                    });
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // A search response that cannot be parsed also ends with an empty
                                // list and the empty view.
                                devarrayList.clear();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        devAdapter.UpData(devarrayList);
                                        if (devarrayList.size() > 0) {
                                            line_erro.setVisibility(View.GONE);
                                            recycler_view.setVisibility(View.VISIBLE);
                                        } else {
                                            line_erro.setVisibility(View.VISIBLE);
                                            recycler_view.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }


                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including the first start, triggers a refresh from page
        // 1; this is how the first load happens, since onCreate sends no request itself.
        smartrefresh.autoRefresh();
    }
}
