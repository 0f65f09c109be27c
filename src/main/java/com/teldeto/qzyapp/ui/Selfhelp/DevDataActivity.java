/*
 * Shows one self-service device passed in through the intent: a banner of images, the device's
 * name, distance, opening hours and address, and a map with the user's location layer and a marker
 * at the device. The MapView works only because each activity lifecycle callback is forwarded to
 * it, and the banner's auto-play follows onStart and onStop. The navigation button opens a dialog
 * whose three entries each pass the device's longitude-latitude pair to one external map app, or
 * open that app's store page when it is not installed. The scan button goes through
 * DevDataActivityPermissionsDispatcher, which calls back into the camera methods here before the
 * scanner opens.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.util.GlideImageLoader;
import com.teldeto.qzyapp.util.GpsUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class DevDataActivity extends BaseActivity {

    private Banner banner;
    private TextView txt_dev_name,txt_juli,txt_shijian,txt_dizhi,txt_daohang;
    private RelativeLayout rela_back,rela_sao;
    private ArrayList<Integer> imgs = new ArrayList<>();
    private MapView mapview;
    /**
     * Set from the "dev_data" extra. When it is null, the texts and the marker stay unset and the
     * navigation button does nothing.
     */
    private SelfDevBean dev_data = null;
    private AMap aMap = null;
    /**
     * Each package name is checked with AppUtils.isInstallApp and is also used to build the store
     * fallback link in the matching guide method.
     */
    public final static String TENCENT_PACKAGENAME = "com.tencent.map";
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devdataactivity);
        dev_data = (SelfDevBean) getIntent().getSerializableExtra("dev_data");
        banner = findViewById(R.id.banner);
        txt_dev_name = findViewById(R.id.txt_dev_name);
        txt_juli = findViewById(R.id.txt_juli);
        txt_shijian = findViewById(R.id.txt_shijian);
        txt_dizhi = findViewById(R.id.txt_dizhi);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_daohang = findViewById(R.id.txt_daohang);
        txt_daohang.setOnClickListener(listener);
        rela_sao = findViewById(R.id.rela_sao);
        rela_sao.setOnClickListener(listener);
        mapview = findViewById(R.id.mapview);
        // The MapView must get onCreate with the saved state before getMap is called; the later
        // overrides forward the remaining callbacks.
        mapview.onCreate(savedInstanceState);
        aMap = mapview.getMap();

        // The same image resource is added three times, so the banner cycles through three
        // identical pages.
        int img = R.mipmap.dev_data;
        imgs.add(img);
        imgs.add(img);
        imgs.add(img);
        initBanner(imgs);
        if (dev_data != null) {
            // An exception here, such as a distance that is not JSON or a coordinate that does not
            // parse as a number, is only printed. It ends the block, so every later step is
            // skipped, including the location style and the marker.
            try {
                txt_dev_name.setText(dev_data.getDeviceName() + "(" + dev_data.getChassisCode() + ")");
                // The distance field holds a JSON object, and its "spacing" string is shown as is.
                // getString throws if the key is absent.
                JSONObject json_juli = new JSONObject(dev_data.getDistance());
                txt_juli.setText(json_juli.getString("spacing"));
                txt_shijian.setText("营业时间: " + dev_data.getStarttime() + " ~ " + dev_data.getEndtime());
                txt_dizhi.setText("设备地址: " + dev_data.getAddress());
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                // The anchor is the point of the icon, as fractions of its size, that sits on the
                // location: its centre.
                myLocationStyle.anchor(0.5f, 0.5f);
                myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
                // With alpha 0, both the border and the fill of the accuracy circle are fully
                // transparent, so only the location icon is drawn.
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                UiSettings uiSettings = aMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

                MarkerOptions markerOption = new MarkerOptions();
                // LatLng takes latitude first, whereas the guide methods below read longitude at
                // index 0 and latitude at index 1.
                LatLng latLng = new LatLng(Double.parseDouble(dev_data.getLatitude()), Double.parseDouble(dev_data.getLongitude()));
                markerOption.position(latLng);
                markerOption.title(dev_data.getAddress());
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.datouzheng)));
                aMap.addMarker(markerOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This override and the next three forward the matching lifecycle callback to the MapView,
     * which relies on them to manage its rendering and saved state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();//销毁地图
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

    /**
     * The listener is built when the activity is constructed, before onCreate, but it reads the
     * view fields only at click time, after onCreate has assigned them.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            }else if (v == rela_sao) {
                // Opens the scanner at once if the camera permission is held; otherwise the
                // dispatcher asks for it and calls NeedCamera once it is granted.
                DevDataActivityPermissionsDispatcher.NeedCameraWithCheck(DevDataActivity.this);
            }else if (v == txt_daohang && dev_data != null) {
                final DaoHangDialog dialog = new DaoHangDialog(DevDataActivity.this, R.style.dialog);
                dialog.show();
                dialog.txt_daohang1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The array is ordered longitude then latitude, matching how each guide
                        // method indexes it.
                        gaodeGuide(DevDataActivity.this,new double[]{Float.parseFloat(dev_data.getLongitude()),Float.parseFloat(dev_data.getLatitude())});
                    }
                });
                dialog.txt_daohang2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduGuide(DevDataActivity.this,new double[]{Float.parseFloat(dev_data.getLongitude()),Float.parseFloat(dev_data.getLatitude())});
                    }
                });
                dialog.txt_daohang3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tencentGuide(DevDataActivity.this,new double[]{Float.parseFloat(dev_data.getLongitude()),Float.parseFloat(dev_data.getLatitude())});
                    }
                });
            }
        }
    };

    /**
     * 高德地图导航
     *
     * @param context
     */
    public void gaodeGuide(Context context, double[] location) {
        // When the app is missing, a toast is shown and a market: URI opens the package's store
        // page instead of starting navigation.
        if (!AppUtils.isInstallApp(GAODE_PACKAGENAME)) {
            ToastUtils.showLong("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id=" + GAODE_PACKAGENAME);//com.autonavi.minimap
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(it);
        } else {
            try {
                // 高德地图配置
                final String APP_NAME = context.getResources().getString(R.string.app_name);
                final String title = dev_data.getAddress();
                // lat comes from location[1] and lon from location[0], so {120.5, 30.25} gives
                // lat=30.25&lon=120.5. The address is URI-encoded so that spaces or symbols cannot
                // break the query.
                final String url = "androidamap://navi?sourceApplication=" + APP_NAME + "&poiname=" + Uri.encode(title) + "&lat=" + location[1] + "&lon=" + location[0]
                        + "&dev=0";
                // Intent.getIntent parses the URI string into an intent. A parse or launch failure
                // is only printed, and the user gets no message.
                Intent intent = Intent.getIntent(url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度地图导航
     *
     * @param context
     * @param geoPoint 地理位置，注意经度在前、纬度在后
     */
    public void baiduGuide(Context context, double[] geoPoint) {
        double la, lo;
        double gcjLng, gcjLat;
        gcjLng = geoPoint[0];
        gcjLat = geoPoint[1];
        // The coordinates are treated as GCJ-02 and converted to BD-09 before the install check,
        // so the conversion runs even when only the store page opens. The result is read as
        // longitude at index 0 and latitude at index 1.
        double[] bd09 = GpsUtils.gcj02_To_Bd09(gcjLng, gcjLat);
        la = bd09[1];
        lo = bd09[0];

        if (!AppUtils.isInstallApp(BAIDU_PACKAGENAME)) {
            ToastUtils.showLong("您尚未安装百度地图");

            Uri uri = Uri.parse("market://details?id=" + BAIDU_PACKAGENAME);
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(it);
        } else {
            try {
                final String APP_NAME = context.getResources().getString(R.string.app_name);
                // This intent: URI puts the destination as latitude,longitude with the encoded
                // address as its name. Its fragment names the bdapp scheme and the package, so the
                // parsed intent is aimed at that app.
                String url = "intent://map/direction?destination=latlng:" + la + ","
                        + lo + "|name:"
                        + Uri.encode(dev_data.getAddress()) + "&mode=driving&region="
                        + "&src="+APP_NAME+"#Intent;scheme=bdapp;package=" + BAIDU_PACKAGENAME + ";end";
                Intent intent = Intent.getIntent(url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转腾讯地图进行导航，启动传入的上下文对象必须是Activity
     *
     * @param context Activity对象
     * @param location 位置信息
     */
    public static void tencentGuide(Context context, double[] location){
        // tocoord takes latitude then longitude, so {120.5, 30.25} becomes tocoord=30.25,120.5.
        // The start point is left empty. The method is static and reads only its arguments, never
        // dev_data.
        String urls = "routeplan?type=drive&from=&fromcoord="+""+"&to=&tocoord="+location[1]+","+location[0]+"&policy=1";
        String url = "qqmap://map/"+urls+"&referer="+context.getResources().getString(R.string.app_name);
        if(!AppUtils.isInstallApp(TENCENT_PACKAGENAME)){
            ToastUtils.showLong("您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id=" + TENCENT_PACKAGENAME);
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(it);
        }else{
            try {
                // With flags 0, parseUri treats the qqmap: string as plain data, giving an
                // ACTION_VIEW intent with that URI as its data.
                Intent intent = Intent.parseUri(url, 0);
                context.startActivity(intent);//启动调用
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures the banner with the given resource ids, which GlideImageLoader loads; the pages
     * rotate every 5000 ms.
     */
    private void initBanner(ArrayList<Integer> imgs) {
        // 设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgs);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so the banner does not rotate while the
        // activity is not visible.
        if (banner != null) banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) banner.stopAutoPlay();
    }

    void NeedCamera() {
        // The scanner is started with startActivity, so any scan result stays in that activity and
        // is not returned here.
        startActivity(new Intent(this, CaptureActivity.class));
    }

    /**
     * The dispatcher ignores request codes it did not issue, so other results reach only the super
     * call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给权限分发类处理
        DevDataActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when the system suggests explaining the request. Proceeding at once asks for the
     * camera again without showing any explanation.
     */
    void RationaleCamera(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Reached when the camera is refused but the system can still ask again; nothing is done, so
     * the scan does not start.
     */
    void DeniedCamera() {
    }

    /**
     * Reached when the refusal can no longer be asked again. The positive button opens this app's
     * detail settings page, where the user can grant the camera permission by hand.
     */
    void AgainCamera() {
        new AlertDialog.Builder(this)
                .setMessage("需要“相机”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent =AppUtils.getAppDetailSettingIntent(DevDataActivity.this);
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
