/*
 * Shows one product's detail page: an image banner, title, stock, first spec, a list of the same
 * images and a cart-count badge. The product id comes from the "goodsid" extra. Each refresh posts
 * messages 1 and 2 to the handler, which start the detail request and the cart-count request. A
 * successful detail reply fills goodsTypeBeans and json_goods. The add-to-cart path (message 3)
 * and the buy-now tap both read these, so both wait until a detail load has succeeded. Network
 * callbacks run off the main thread and move view updates onto it with runOnUiThread.
 */
package com.teldeto.qzyapp.ui.shopfragment;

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
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.GoodsDataListAdatapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.GoodsTypeBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 商品详情
*
*
*
* */
public class GoodsDataActivity extends BaseActivity{

    private View view_bar;
    private Banner banner;
    private TextView txt_goods_title,txt_goods_kucun,txt_guige_m;
    private RelativeLayout rela_back,rela_goodscar;
    private RecyclerView recycler_goods_data;
    private GoodsDataListAdatapter goodsDataListAdatapter;
    private SmartRefreshLayout smartrefresh;
    /**
     * Overwritten in onCreate by the "goodsid" extra, so this empty default never reaches a
     * request; a missing extra leaves it null.
     */
    private String goodsid = "";//商品ID
    private TextView txt_jiarugouwuche;
    private TextView txt_ljgoumai;
    private TextView txt_goods_nub;//购物车商品数量
    /**
     * Spec entries from the latest successful detail reply, empty until then. Index 0 is the spec
     * that is displayed, added to the cart and passed to checkout.
     */
    private ArrayList<GoodsTypeBean> goodsTypeBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsdataactivity);
        view_bar = findViewById(R.id.view_bar);
        // The cast requires view_bar to sit in a RelativeLayout; giving it the status bar's height
        // pushes the page content below the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);//沉浸式设置

        banner = findViewById(R.id.banner);
        //设置标题
        txt_goods_title = findViewById(R.id.txt_goods_title);
        //设置库存
        txt_goods_kucun = findViewById(R.id.txt_goods_kucun);
        //返回键
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        //商品规格
        txt_guige_m = findViewById(R.id.txt_guige_m);
        //加入购物车
        txt_jiarugouwuche = findViewById(R.id.txt_jiarugouwuche);
        txt_jiarugouwuche.setOnClickListener(listener);
        //购物车商品数量
        txt_goods_nub = findViewById(R.id.txt_goods_nub);
        //购物车
        rela_goodscar = findViewById(R.id.rela_goodscar);
        rela_goodscar.setOnClickListener(listener);
        //立即购买
        txt_ljgoumai = findViewById(R.id.txt_ljgoumai);
        txt_ljgoumai.setOnClickListener(listener);
        //商品介绍
        recycler_goods_data = findViewById(R.id.recycler_goods_data);
        recycler_goods_data.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; the detail reply later hands it the same image list the banner
        // uses.
        goodsDataListAdatapter = new GoodsDataListAdatapter(this);
        recycler_goods_data.setAdapter(goodsDataListAdatapter);

        // Must be read before the first refresh, which onResume starts right after this method
        // returns.
        goodsid = getIntent().getStringExtra("goodsid");
        //刷新控件
        smartrefresh = findViewById(R.id.smartrefresh);
        // Details and the cart count load on each resume and on pull-to-refresh.
        smartrefresh.setEnableLoadMore(false);
        smartrefresh.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires onRefreshListener, so coming back from the cart or from checkout
        // reloads both the details and the badge.
        smartrefresh.autoRefresh();
    }
    //点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by reference against the fields set in onCreate, so each branch
            // handles exactly one view.
            if(view == rela_back){
                finish();
            }else if(view == rela_goodscar){
                startActivity(new Intent(GoodsDataActivity.this,GoodscarActivity.class));
            }else if(view == txt_jiarugouwuche){
                //加入购物车
                handler.sendEmptyMessage(3);
            }else if(view == txt_ljgoumai){
                //立即购买
                if(goodsTypeBeans.size() > 0){
                    // Checkout receives the goods id and the id of the first spec; this page
                    // offers no way to pick another spec.
                    Intent intent = new Intent(GoodsDataActivity.this,PayTypeActivity.class);
                    intent.putExtra("str_goodsId",goodsid);
                    //默认第一个
                    intent.putExtra("str_specvalueId",goodsTypeBeans.get(0).getSpecid());
                    startActivity(intent);
                }else{
                    // With no spec loaded yet, the tap only asks the user to wait and starts a new
                    // refresh, so a later tap can succeed once the reply arrives.
                    ToastUtils.showLong("请稍后");
                    smartrefresh.autoRefresh();
                }
            }
        }
    };
    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Two independent requests: what 1 loads the details and what 2 loads the cart count,
            // and their replies may arrive in either order.
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(2);
        }
    };
    //创建Handler 获取数据
    JSONObject json_goods = null;
    /**
     * Created during field initialisation on the UI thread, so messages run on the main looper: 1
     * is the detail request, 2 the cart count and 3 add-to-cart. json_goods, declared just above,
     * holds the "good" object from the last successful detail reply and stays null until then;
     * message 3 tests it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The request body is only {"id": goodsid}.
                        jsonObject.put("id",goodsid);
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.commodity, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The spinner is stopped on failure as well as on a reply, so a
                                // pull never stays stuck.
                                smartrefresh.finishRefresh();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                smartrefresh.finishRefresh();
                                // string() consumes the body, so it is read once and the string is
                                // reused for the log and the parse.
                                String str_res = response.body().string();
                                LogUtils.e("==========商品详情======"+str_res);
                                try {
                                    JSONObject jsonObject2 = new JSONObject(str_res);
                                    // Only code "0" changes state; any other code leaves the
                                    // previous data on screen with no message.
                                    if(jsonObject2.getString("code").equals("0")){
                                        JSONObject json = jsonObject2.getJSONObject("data");
                                        json_goods = json.getJSONObject("good");
                                        JSONArray jsonArray = json.getJSONArray("value");
                                        if(jsonArray != null){
                                            // Clearing before the refill makes a refresh replace
                                            // the specs instead of appending duplicates.
                                            goodsTypeBeans.clear();
                                            for(int i = 0;i < jsonArray.length();i++){
                                                // Each array element is read back as JSON text and
                                                // mapped onto GoodsTypeBean by fastjson.
                                                GoodsTypeBean goodsTypeBean = JSON.parseObject(jsonArray.getString(i),GoodsTypeBean.class);
                                                goodsTypeBeans.add(goodsTypeBean);
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if(goodsTypeBeans != null && goodsTypeBeans.size() > 0){
                                                        //设置规格尺寸
                                                        txt_guige_m.setText(goodsTypeBeans.get(0).getSpecName());
                                                    }
                                                    //设置轮播图片
                                                    ArrayList<String> images = new ArrayList<>();
                                                    // goodsImgs is one comma-separated string. For
                                                    // example "a.jpg,b.jpg" gives two banner pages and
                                                    // two list rows, because the same list feeds both
                                                    // the adapter and the banner.
                                                    String[] imgs = json_goods.getString("goodsImgs").split(",");
                                                    for(int i = 0;i < imgs.length;i++){
                                                        images.add(imgs[i]);
                                                    }
                                                    goodsDataListAdatapter.UpData(images);
                                                    initBanner(images);
                                                    //商品标题
                                                    txt_goods_title.setText(json_goods.getString("goodsName"));
                                                    //商品库存
                                                    txt_goods_kucun.setText("库存 "+json_goods.getString("stock"));
                                                } catch (Exception e){
                                                    // A missing field stops the remaining updates in
                                                    // this block, while those already applied stay on
                                                    // screen.
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The user id is appended to the goodsamount path and the body is an empty JSON
                // object, so MyApp.userBean must be set before this page refreshes.
                case 2:
                    //获取购物车数量
                    RequstOkHttp.getInstance().Post(new JSONObject(), ServerApi.goodsamount + MyApp.userBean.getId(), new okhttp3.Callback() {
                        // A failed request changes nothing, so the badge keeps whatever it showed
                        // before.
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String str_res = response.body().string();
                            LogUtils.e("=======购物车商品数量======"+str_res);
                            // Parsing happens inside the UI runnable so that every outcome,
                            // including a parse error, ends in a visibility change on the main
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(str_res);
                                        if(jsonObject2.getString("code").equals("0")){
                                            // data is the item count. For example 3 shows the
                                            // badge with "3", while 0 or less hides it, as does a
                                            // non-zero code or an unparseable body.
                                            if(jsonObject2.getInt("data") > 0){
                                                //显示数量
                                                txt_goods_nub.setVisibility(View.VISIBLE);
                                                txt_goods_nub.setText(""+jsonObject2.getInt("data"));
                                            }else{
                                                txt_goods_nub.setVisibility(View.GONE);
                                            }
                                        }else{
                                            txt_goods_nub.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        txt_goods_nub.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });
                    break;
                // Adds one unit of the first spec to the cart, using json_goods and goodsTypeBeans
                // from an earlier detail load.
                case 3:
                    //加入购物车
                    if(json_goods == null){
                        smartrefresh.finishRefresh();
                        // Until details arrive, the tap only shows a wait toast and sends nothing.
                        ToastUtils.showLong("请稍后添加");
                    }else{
                        // Every exit path below dismisses this dialog: failure, reply, or an
                        // exception while the body is built.
                        ShowPregressDialog(GoodsDataActivity.this);
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("userId", MyApp.userBean.getId());
                            jsonObject2.put("goodId",goodsid);
                            jsonObject2.put("goodName",json_goods.getString("goodsName"));
                            // If the last reply had no specs, get(0) throws and the catch below
                            // shows the failure toast.
                            jsonObject2.put("specvalueId",goodsTypeBeans.get(0).getSpecid());
                            jsonObject2.put("quantity","1");
                            RequstOkHttp.getInstance().Post(jsonObject2, ServerApi.addMallShoppingCart, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    DismissPregressDialog(GoodsDataActivity.this);
                                    ToastUtils.showLong("添加失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    DismissPregressDialog(GoodsDataActivity.this);
                                    String str_res = response.body().string();
                                    LogUtils.e("=========添加到购物车========"+str_res);
                                    try {
                                        JSONObject jsonObject3 = new JSONObject(str_res);
                                        // On success the badge is reloaded by posting message 2; a
                                        // non-zero code ends silently.
                                        if(jsonObject3.getString("code").equals("0")){
                                            //请求购物车商品数量
                                            handler.sendEmptyMessage(2);
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e){
                            e.printStackTrace();
                            DismissPregressDialog(GoodsDataActivity.this);
                            ToastUtils.showLong("添加失败");
                        }
                    }
                    break;
            }
        }
    };
    /*
    * 初始化轮播图
    *
    * */
    private void initBanner(ArrayList<String> list) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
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
        // Auto-play runs only while the page is visible: it starts here and stops in onStop.
        if(banner != null){
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(banner != null){
            banner.stopAutoPlay();
        }
    }
}
