/*
 * Shows a map of nearby self-service devices and the goods of the nearest one. onCreate starts the
 * location permission check; once permission is held, NeedLocation takes one AMap fix and posts it
 * to handler as message 1, which stores the coordinates and city and requests the nearby device
 * page. A successful response fills devarrayList and sends messages 2 and 3. Message 2 fills the
 * top card from the first device and adds one marker per device, and message 3 loads that device's
 * goods into the grid, retrying every three seconds on failure. Tapping a goods item checks camera
 * permission and then opens the scanner.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.ServiceSettings;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.MapGoodsAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.base.TsDialog;
import com.teldeto.qzyapp.base.TsDialog2;
import com.teldeto.qzyapp.bean.GoodsBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class MapMainActivity extends BaseActivity {
    private AMap aMap = null;
    private MapView mapView;
    private View view_bar;
    private RelativeLayout rela_back;
    private LinearLayout line_erro;

    private TextView txt_more, txt_adress_name, txt_juli,txt_adress;
    private ImageView img_daohang;
    private RecyclerView recycler_view;
    private MapGoodsAdapter mapGoodsAdapter;

    /**
     * Nearby devices in server order. Index 0 is the featured device for the top card, the
     * navigate button and the goods request. The list is replaced as a whole on each successful
     * nearby response.
     */
    private ArrayList<SelfDevBean> devarrayList = new ArrayList<>();
    /**
     * Empty until the first successful fix, and txt_more treats an empty longitude as no fix yet.
     * The value is the double's text, so 113.26 is stored as "113.26".
     */
    private String longitude = "";//当前位置的经纬度
    private String latitude = "";
    private String str_city = "";//当前位置的城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapmainactivity);
        // Sizes the spacer view to exactly the status bar height, so the content below it starts
        // under the bar.
        view_bar=findViewById(R.id.view_bar);
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height= BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        line_erro = findViewById(R.id.line_erro);
        txt_more = findViewById(R.id.txt_more);
        txt_more.setOnClickListener(listener);
        txt_adress_name=findViewById(R.id.txt_adress_name);
        txt_juli=findViewById(R.id.txt_juli);
        txt_adress=findViewById(R.id.txt_adress);

        img_daohang=findViewById(R.id.img_daohang);
        img_daohang.setOnClickListener(listener);

        mapView = findViewById(R.id.mapview);
        // MapView needs its own lifecycle calls. This one must run before getMap, and the
        // overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        recycler_view = findViewById(R.id.recycler_view);
        // Goods are laid out three per row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        // Any goods tap, whatever its position or data, only starts the camera permission check;
        // the scanner opens once that permission is held.
        mapGoodsAdapter = new MapGoodsAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String data) {
                MapMainActivityPermissionsDispatcher.NeedCameraWithCheck(MapMainActivity.this);
            }
        });
        recycler_view.setAdapter(mapGoodsAdapter);
        // Runs NeedLocation at once if both location permissions are held; otherwise it requests
        // them and onRequestPermissionsResult continues the flow.
        MapMainActivityPermissionsDispatcher.NeedLocationWithCheck(this);
    }
    /**
     * True when either the GPS or the network provider is enabled, and false only when both are
     * off, whatever permissions are held. The click handlers check it before opening device
     * screens.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;
        // GPS 定位
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位（WLAN 或移动网络）
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_more) {
                // Location services must be on. A known longitude then opens the device list with
                // longitude as v1, latitude as v2 and the city. An empty longitude shows a toast
                // and reruns the location check, which can start a new fix.
                if(isOPen(MapMainActivity.this)){
                    if (TextUtils.isEmpty(longitude)) {
                        ToastUtils.showShort("未找到更多设备");
                        MapMainActivityPermissionsDispatcher.NeedLocationWithCheck(MapMainActivity.this);
                    } else {
                        Intent intent = new Intent(MapMainActivity.this, DevListActivity.class);
                        intent.putExtra("v1", longitude);
                        intent.putExtra("v2", latitude);
                        intent.putExtra("str_city",str_city);
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.showLong("请打开位置服务。");
                }

            }else if(v==img_daohang) {
                // Opens the detail screen for device 0. With an empty list, get(0) throws
                // IndexOutOfBoundsException, the empty catch takes it, and the tap has no effect.
                try {
                    if(devarrayList.get(0)!=null) {
                        if(isOPen(MapMainActivity.this)){
                            Intent intent = new Intent(MapMainActivity.this, DevDataActivity.class);
                            intent.putExtra("dev_data", devarrayList.get(0));
                            startActivity(intent);
                        }else {
                            ToastUtils.showLong("请打开位置服务。");
                        }

                    }else {
                        ToastUtils.showLong("未找到设备");
                    }
                }catch (Exception e){

                }

            }
        }
    };
    /**
     * Goods of the featured device. The list is rebuilt on each successful goods response and
     * handed to the adapter on the UI thread.
     */
    private ArrayList<GoodsBean> goodsBeans = new ArrayList<>();

    /**
     * Created during field setup on the main thread, so its messages run on the UI thread. Network
     * callbacks hand work back to it by message number: 1 is a new fix, 2 is the card and markers,
     * 3 is the goods request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 carries the successful AMapLocation in obj.
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Asks for the first page of up to ten devices around the fix.
                        jsonObject.put("pageNum", "1");
                        jsonObject.put("pageSize", "10");
                        jsonObject.put("longitude", "" + aMapLocation.getLongitude());
                        jsonObject.put("latitude", "" + aMapLocation.getLatitude());
                        // The coordinates and city are saved as well, for the device list screen
                        // opened from txt_more.
                        longitude = "" + aMapLocation.getLongitude();
                        latitude = "" + aMapLocation.getLatitude();
                        str_city = aMapLocation.getCity();
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.aroundPage, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {


                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String str = response.body().string();
                                LogUtils.e("======获取附近设备===="+str);
                                try {
                                    JSONObject jsonObject2 = new JSONObject(str);
                                    // Only the string code "0" counts as success, and the list
                                    // sits at data.data.list. A missing key throws inside the try
                                    // and the response is dropped.
                                    if (jsonObject2.getString("code").equals("0")) {
                                        JSONObject object=jsonObject2.getJSONObject("data");
                                        JSONObject object1=object.getJSONObject("data");
                                        JSONArray jsonArray =object1.getJSONArray("list");
                                        if (jsonArray != null) {
                                            // The old devices are cleared only after the list was
                                            // found, so an unusable response keeps the previous
                                            // list.
                                            devarrayList.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // fastjson maps each element's JSON text onto a
                                                // SelfDevBean.
                                                SelfDevBean selfDevBean = JSON.parseObject(jsonArray.getString(i), SelfDevBean.class);
                                                devarrayList.add(selfDevBean);
                                            }
                                            // Messages 2 and 3 are sent after the loop, so both
                                            // see the full list. An empty list still sends them,
                                            // and each then stops at get(0) inside its own try.
                                            handler.sendEmptyMessage(2);
                                            handler.sendEmptyMessage(3);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 2:

                    try {
                        if(devarrayList!=null){
                            if(devarrayList.get(0)!=null) {
                                // The card shows the name followed by the chassis code in
                                // parentheses, for example "Dev A (C01)".
                                txt_adress_name.setText(devarrayList.get(0).getDeviceName()+" ("+devarrayList.get(0).getChassisCode()+")");
                                // distance is itself a JSON string, and its spacing field is shown
                                // as given.
                                JSONObject json_juli=new JSONObject(devarrayList.get(0).getDistance());
                                txt_juli.setText(json_juli.getString("spacing"));
                                txt_adress.setText(devarrayList.get(0).getAddress());
                            }
                            // Adds one marker per device, all with the same icon. Markers from
                            // earlier lists are not removed here.
                            for(int i=0;i<devarrayList.size();i++){
                                SelfDevBean selfDevBean=devarrayList.get(i);
                                MarkerOptions mark = new MarkerOptions();
                                // LatLng takes latitude first, and both values are parsed from the
                                // bean's strings. A value that is not a number throws
                                // NumberFormatException, which ends the loop, so the remaining
                                // devices get no marker.
                                mark.position(new LatLng(Double.parseDouble(selfDevBean.getLatitude()), Double.parseDouble(selfDevBean.getLongitude())));
                                mark.title(selfDevBean.getAddress());
                                mark.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.datouzheng)));
                                aMap.addMarker(mark);
                            }

                        }
                    }catch (Exception e){

                    }

                    break;
                case 3:
                    try {
                        LogUtils.e("=========获取商品列表===3========"+ServerApi.goodlist+devarrayList.get(0).getOnlyNO());
                        // The goods URL is the goodlist path with the featured device's onlyNO
                        // appended.
                        RequstOkHttp.getInstance().Get(ServerApi.goodlist + devarrayList.get(0).getOnlyNO(), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtils.e("=========获取商品列表==========="+e.toString());
                                DismissPregressDialog(MapMainActivity.this);
                                // A network failure resends message 3 after 3000 ms. There is no
                                // retry count, so it keeps trying every 3 s while failures last.
                                handler.sendEmptyMessageDelayed(3, 3000);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                String str = response.body().string();
                                LogUtils.e("======商品列表=====" + str);
                                try {
                                    JSONObject jsonObject = new JSONObject(str);
                                    // Here success is a numeric status of 200, unlike the string
                                    // code "0" of the nearby call.
                                    int code = jsonObject.getInt("status");
                                    if (code == 200) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // An empty data array changes nothing and schedules no
                                        // retry. A non-200 status or a body that cannot be parsed
                                        // retries after 3 s.
                                        if (jsonArray.length() > 0) {
                                            goodsBeans.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                GoodsBean goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                                                goodsBeans.add(goodsBean);
                                            }
                                            // Adapter and visibility changes are posted to the UI
                                            // thread, because views may only be changed there.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (goodsBeans.size() > 0) {
                                                        mapGoodsAdapter.UpData(goodsBeans);
                                                        recycler_view.setVisibility(View.VISIBLE);
                                                        line_erro.setVisibility(View.GONE);
                                                    } else {
                                                        recycler_view.setVisibility(View.GONE);
                                                        line_erro.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        handler.sendEmptyMessageDelayed(3, 3000);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessageDelayed(3, 3000);
                                }

                            }
                        });
                    }catch (Exception e){

                    }

                    break;
            }
        }
    };
    /**
     * NeedLocation recreates the client and its options on every call.
     */
    AMapLocationClient mlocationClient = null;
    AMapLocationClientOption mLocationOption = null;
    /**
     * Holds the latest failure dialog, so a later successful fix can dismiss it.
     */
    TsDialog tsDialog = null;

    /**
     * Reached through the dispatcher only once location permission is held. It sets up the
     * blue-dot style with a transparent accuracy circle, then starts a single high-accuracy fix
     * whose listener drives the rest of the screen.
     */
    void NeedLocation() {
        //初始化定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Refresh interval, in milliseconds, of the map's own location dot.
        myLocationStyle.interval(2000);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);
        // Hides the map's zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        try {
            // The privacy calls come before the client is built, because the location SDK checks
            // consent at construction. The constructor declares Exception, hence the try.
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("============异常================"+e.toString());
        }

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.e("定位 Error, ErrCode:"+ aMapLocation.getErrorCode() + ", errInfo:"+aMapLocation.toString());
                // On success the map zooms to level 16, the fix goes to handler as message 1, and
                // any earlier failure dialog is dismissed.
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//定位成功
                    Message msg = new Message();
                    msg.obj = aMapLocation;
                    msg.what = 1;
                    aMap.moveCamera( CameraUpdateFactory.zoomTo(16));
                    handler.sendMessage(msg);
                    if(tsDialog!=null){
                        tsDialog.dismiss();
                    }
                } else {
                    // Any other error code opens a dialog. Its back button closes the screen, and
                    // its settings button opens the system location settings.
                    tsDialog = new TsDialog(MapMainActivity.this, R.style.dialog);
                    tsDialog.show();
                    tsDialog.txt_msg.setText("位置服务未开启。");
                    tsDialog.txt_cancler.setText("返回");
                    tsDialog.txt_ok.setText("去设置");
                    tsDialog.txt_cancler.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tsDialog.dismiss();
                            finish();
                        }
                    });
                    tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tsDialog.dismiss();
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per startLocation, so a new fix needs another NeedLocation call.
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    void RationaleLocation(PermissionRequest request) {
        // The rationale step goes straight to the system request without showing an explanation.
        request.proceed();
    }

    //用户点拒绝
    void DeniedLocation() {
        // Shown when location is denied but can still be asked for. Its button reruns the check,
        // which requests the permission again.
        TsDialog2 tsDialog = new TsDialog2(this, R.style.dialog);
        tsDialog.show();
        tsDialog.txt_msg.setText("该功能需要“位置”权限。");
        tsDialog.txt_ok.setText("去设置");
        tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapMainActivityPermissionsDispatcher.NeedLocationWithCheck(MapMainActivity.this);
                tsDialog.dismiss();
            }
        });
    }

    void AgainLocation() {
        // Shown after the user chose not to be asked again. Only the settings screen can grant the
        // permission now, so the positive button opens this app's detail settings page.
        new AlertDialog.Builder(this)
                .setMessage("需要“位置”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = AppUtils.getAppDetailSettingIntent(MapMainActivity.this);
                        startActivity(intent);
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView teardown follows the activity's own onDestroy.
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    void NeedCamera() {//执行
        // Runs only with camera permission held and opens the zxing-based capture screen.
        // startActivity is used, so no scan result comes back to this screen.
        startActivity(new Intent(MapMainActivity.this, CaptureActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches request codes 5 and 6 to the camera and location flows.
        MapMainActivityPermissionsDispatcher.onRequestPermissionsResult(MapMainActivity.this, requestCode, grantResults);
    }

    void RationaleCamera(PermissionRequest request) {//用户拒绝后提示
        // Like RationaleLocation, this proceeds at once without an explanation.
        request.proceed();
    }

    void DeniedCamera() {//用户点拒绝
    }

    void AgainCamera() {//用户点不再询问
        // Same settings prompt as AgainLocation, here for the camera.
        new AlertDialog.Builder(this)
                .setMessage("需要“相机”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = AppUtils.getAppDetailSettingIntent(MapMainActivity.this);
                        startActivity(intent);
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

}
