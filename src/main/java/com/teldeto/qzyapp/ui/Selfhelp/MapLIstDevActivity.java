/*
 * Shows devices near the user's current position as markers on a 2D AMap map. Control moves
 * through the main-thread handler in a fixed order. Message 1 starts a single location fix, and
 * the location listener posts message 2 with the result. Message 2 requests the first page of
 * nearby devices, and its response posts message 3, which adds one marker per device. The locate
 * button starts the chain again from message 1. The MapView stays in step with the activity
 * because each lifecycle call is forwarded to it.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapLIstDevActivity extends BaseActivity {
    private MapView mapview;
    private AMap aMap = null;
    private RelativeLayout rela_back;
    private RelativeLayout rela_list;
    private ImageView img_dingwei;
    private View view_bar;

    /**
     * Assigned anew on every Location() call, so each press of the locate button builds a fresh
     * client.
     */
    AMapLocationClient mlocationClient = null;
    AMapLocationClientOption mLocationOption = null;
    /**
     * Filled by the network callback and read by message 3 on the main thread to place the
     * markers.
     */
    private ArrayList<SelfDevBean> devarrayList = new ArrayList<>();
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            } else if (view == img_dingwei) {
                handler.sendEmptyMessage(1);
            } else if (view == rela_list) {
                // The list button does the same as back: it closes this screen.
                finish();
            }
        }
    };
    private String longitude = "";
    private String latitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maplistdevactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        mapview = findViewById(R.id.mapview);
        // MapView needs onCreate with the saved state before its map is used, so getMap is only
        // called after this.
        mapview.onCreate(savedInstanceState);
        aMap = mapview.getMap();
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        img_dingwei = findViewById(R.id.img_dingwei);
        img_dingwei.setOnClickListener(listener);
        rela_list = findViewById(R.id.rela_list);
        rela_list.setOnClickListener(listener);
        // The first location fix starts as soon as the views are wired.
        handler.sendEmptyMessage(1);
    }

    /**
     * Configures the location dot and the map controls, then starts a single high-accuracy fix
     * whose listener passes the result on as message 2.
     */
    private void Location() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//设置定位蓝点的定位模式
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // Alpha 0 makes the accuracy circle's border and fill fully transparent, so only the dot
        // itself shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类
        mUiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        try {
            mlocationClient = new AMapLocationClient(this); //初始化定位
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption(); //初始化定位参数
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                //定位回调监听

                LogUtils.e("定位" + " Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.toString());
                // Only a successful fix continues the chain; any failure is only logged, and no
                // devices are requested.
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    longitude = amapLocation.getLongitude() + "";
                    latitude = amapLocation.getLatitude() + "";
                    // The city is recorded, but the request in message 2 does not send it.
                    str_city = amapLocation.getCity();
                    //定位成功回调信息，设置相关消息
                    Message msg = new Message();
                    msg.obj = amapLocation;
                    msg.what = 2;
                    // The camera zooms to level 16 before the device request is posted.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

                    handler.sendMessage(msg);
                }
            }
        });//设置定位监听

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为AMapLocationMode
        // .Hight_Accuracy，高精度模式。

        mLocationOption.setOnceLocation(true); //获取一次定位结果：

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();//启动定位
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Location();
                    break;
                case 2:
                    // The coordinates are read from the AMapLocation passed in msg.obj, not from
                    // the longitude and latitude fields.
                    AMapLocation amapLocation = (AMapLocation) msg.obj;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Only the first page of 10 is requested, with no city filter.
                        jsonObject.put("pageNum", "1");
                        jsonObject.put("pageSize", "10");
                        jsonObject.put("longitude", amapLocation.getLongitude() + "");
                        jsonObject.put("latitude", amapLocation.getLatitude() + "");

                        /**
                         * 获取附近设备（带距离）
                         */
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.aroundPage, new okhttp3.Callback() {
                            // A network failure is ignored, so the map keeps whatever markers it
                            // already has.
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String json = response.body().string();
                                LogUtils.e("======获取附近设备====" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getString("code").equals("0")) {
                                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("data").getJSONArray("list");
                                        if(jsonArray!=null){
                                            // The list is replaced by the new results before
                                            // message 3 reads it.
                                            devarrayList.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                SelfDevBean selfDevBean = JSON.parseObject(jsonArray.getString(i), SelfDevBean.class);
                                                devarrayList.add(selfDevBean);
                                            }
                                            // Marker drawing is handed to the handler so that it
                                            // runs on the main thread.
                                            handler.sendEmptyMessage(3);
                                        }

                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    // Markers are only added here; markers from an earlier locate press stay on
                    // the map.
                    if(devarrayList!=null){
                        try{
                            for(int i=0;i<devarrayList.size();i++){
                                SelfDevBean selfDevBean = devarrayList.get(i);

                                MarkerOptions markerOption = new MarkerOptions();
                                // LatLng takes latitude first. The coordinates arrive as strings,
                                // and a value that fails to parse throws into the catch below,
                                // which ends the loop, so devices after it get no marker.
                                markerOption.position(new LatLng(Double.parseDouble(selfDevBean.getLatitude()),Double.parseDouble(selfDevBean.getLongitude())));
                                markerOption.title(selfDevBean.getAddress());
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(MapLIstDevActivity.this.getResources(),
                                                R.mipmap.datouzheng)));
                                aMap.addMarker(markerOption);

                            }
                        }catch (Exception e){

                        }

                    }
                    break;

            }
        }
    };
    private String str_city = "";


    /**
     * The onDestroy, onResume, onPause and onSaveInstanceState overrides each forward the matching
     * call to the MapView, which keeps the map in step with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

}
