/*
 * Shows the invite page: a QR code for the user's invite link, invite statistics with a ranking
 * list, and a popup for sharing that link to WeChat, QQ, Qzone or Weibo, or copying it. The
 * main-thread handler does the loading: message 1 draws the QR code once from onCreate, and
 * message 2 refetches the statistics on every onResume. Every share path builds the same download
 * URL from ServerApi.SERVER_HOST and MyApp.userBean's id, so a change to that link must be made in
 * each place. The QQ and Qzone paths store their Tencent instance in mTencent so that
 * onActivityResult can pass results back to it.
 */
package com.teldeto.qzyapp.ui.wode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.Yq_Phb_Adapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.YqphBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.qq.BaseUiListener;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaoqingActivity extends BaseActivity {
    private View view_bar;
    private LinearLayout line_share_bg;
    private TextView txt_share;
    private RelativeLayout rela_back;
    private ImageView img_guize;
    private ImageView img_yq_qr;
    //微博
    private IWBAPI mWBAPI = null;
    /**
     * Dispatches by comparing the clicked view to the stored fields, so each field must be
     * assigned in onCreate before its listener can fire; txt_more is declared further down but is
     * set in onCreate like the rest.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            } else if (view == img_guize) {
                startActivity(new Intent(YaoqingActivity.this, YaoQinGzActivity.class));
            } else if (view == txt_more) {
                startActivity(new Intent(YaoqingActivity.this, JiangliMxActivity.class));

            } else if (view == txt_share) {
                SharePop();
            }
        }
    };
    private TextView txt_ren;
    private TextView txt_zhang;
    private RecyclerView recycler_view;
    private Yq_Phb_Adapter yq_phb_adapter;
    private TextView txt_more;
    //QQ
    Tencent mTencent = null;
    //微信
    IWXAPI api = null;
    private ArrayList<YqphBean> yqphBeans = new ArrayList<>();
    /**
     * Created with no Looper argument during field initialisation, so it handles messages on the
     * thread that built the activity, which is the main thread; this lets case 1 touch img_yq_qr
     * directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //生成二维码
                    String url = ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code";
                    try {
                        // A 500×500 bitmap with no logo overlay; if encoding throws, the exception
                        // is only printed and the image view stays empty.
                        Bitmap bitmap = CodeCreator.createQRCode(url, 500, 500, null);
                        LogUtils.e("=====分享二维码=========" + url);
                        Glide.with(YaoqingActivity.this).load(bitmap).into(img_yq_qr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //请求好友邀请记录
                    RequstOkHttp.getInstance().Get(ServerApi.myShare + MyApp.userBean.getId(), new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            LogUtils.e("=======好友邀请统计数据========" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                // Only a code of "0" is handled; any other code, or a missing
                                // "data" object or missing field (which org.json reports by
                                // throwing), leaves the counts and list as they were.
                                if (code.equals("0")) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    JSONObject friendInviteStatisticsVo = jsonObject.getJSONObject("friendInviteStatisticsVo");
                                    JSONArray recommendedVos = jsonObject.getJSONArray("recommendedVos");
                                    if (recommendedVos != null) {
                                        // The list is cleared before it is refilled because this
                                        // request repeats on every onResume; without the clear,
                                        // entries would pile up.
                                        yqphBeans.clear();
                                        for (int i = 0; i < recommendedVos.length(); i++) {
                                            // Each array element is turned back into its JSON
                                            // string and parsed by fastjson into a YqphBean.
                                            YqphBean yqphBean = JSON.parseObject(recommendedVos.getString(i), YqphBean.class);
                                            yqphBeans.add(yqphBean);
                                        }
                                    }
                                    // The filled list and the statistics object are handed to the
                                    // UI thread here; exceptions from getString are caught inside
                                    // so that a missing field stops only this update.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The success count is shown with the suffix "人"
                                                // (people) and the reward count with "张" (a count of
                                                // items such as tickets or coupons).
                                                txt_ren.setText(friendInviteStatisticsVo.getString("successNum") + "人");
                                                txt_zhang.setText(friendInviteStatisticsVo.getString("rewardNum") + "张");
                                                yq_phb_adapter.UpData(yqphBeans);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoqingactivity);
        view_bar = findViewById(R.id.view_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        // The view_bar spacer is resized to the status bar height so that the header sits below
        // the system bar.
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        line_share_bg = findViewById(R.id.line_share_bg);
        txt_share = findViewById(R.id.txt_share);
        txt_share.setOnClickListener(listener);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        img_guize = findViewById(R.id.img_guize);
        img_guize.setOnClickListener(listener);
        img_yq_qr = findViewById(R.id.img_yq_qr);
        txt_ren = findViewById(R.id.txt_ren);
        txt_zhang = findViewById(R.id.txt_zhang);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(YaoqingActivity.this));
        yq_phb_adapter = new Yq_Phb_Adapter(YaoqingActivity.this);
        recycler_view.setAdapter(yq_phb_adapter);
        txt_more = findViewById(R.id.txt_more);
        txt_more.setOnClickListener(listener);
        // The QR code is generated once per creation; the statistics are refreshed separately in
        // onResume.
        handler.sendEmptyMessage(1);
        AuthInfo authInfo = new AuthInfo(YaoqingActivity.this, "WEIBO_APP_KEY", "https://app.example/", "email,direct_messages_read,direct_messages_write,\"\n\t" +
                "            + \"friendships_groups_read,friendships_groups_write,statuses_to_me_read,\"\n\t" +
                "            + \"follow_app_official_microblog,\" + \"invitation_write");
        // The Weibo API is created and registered here, and ShareSina uses this mWBAPI instance.
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(YaoqingActivity.this, authInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics are reloaded each time the page returns to the foreground, for example
        // after coming back from JiangliMxActivity.
        handler.sendEmptyMessage(2);
    }

    //分享弹窗
    PopupWindow popWindow;

    /**
     * Builds a new popup on each call. popWindow always points at the latest one, which every
     * option dismisses after acting.
     */
    private void SharePop() {
        // The layout is inflated with no parent, so the PopupWindow built at the end of this
        // method becomes its only container.
        View views = LayoutInflater.from(this).inflate(R.layout.fenxiang_pop, null, false);
        View view_pop_bg = views.findViewById(R.id.view_pop_bg);
        // An alpha of 80 out of 255 makes the dim layer about 31% opaque; tapping it dismisses the
        // popup.
        view_pop_bg.getBackground().setAlpha(80);
        view_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        TextView txt_cancler = views.findViewById(R.id.txt_cancler);
        txt_cancler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        LinearLayout line_share_wx = views.findViewById(R.id.line_share_wx);
        line_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_weixinOrpyq(0);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        LinearLayout line_pyq = views.findViewById(R.id.line_pyq);
        line_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_weixinOrpyq(1);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        LinearLayout line_fxqq = views.findViewById(R.id.line_fxqq);
        line_fxqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_qq();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        //Qzone
        LinearLayout line_qzong = views.findViewById(R.id.line_qzong);
        line_qzong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        //复制
        LinearLayout line_fuzhilianjie = views.findViewById(R.id.line_fuzhilianjie);
        line_fuzhilianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same invite URL that the QR code encodes, then shows "复制成功" ("copied
                // successfully").
                copyContentToClipboard(ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code", YaoqingActivity.this);
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                ToastUtils.showLong("复制成功");
            }
        });
        LinearLayout line_sina = views.findViewById(R.id.line_sina);
        line_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSina();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        // Focusable true lets the popup take touches and the back key.
        popWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the popup is MATCH_PARENT in both directions, it covers the screen from the
        // bottom edge of line_share_bg downward.
        popWindow.showAsDropDown(line_share_bg);// 显示弹窗位置
    }

    public void copyContentToClipboard(String content, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text under the label "Label"; only the content string matters to apps
        // that paste it.
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    //微博
    private void ShareSina() {
        WebpageObject webpage = new WebpageObject();
        // Each share gets a fresh random UUID as its identifier.
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = "您有一份大礼包等待签收";
        webpage.description = "您的好友送给你一个女性必备的App，一键注册更多会员服务即刻体验...";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // The launcher icon is compressed to JPEG at quality 85 to make the thumbnail bytes;
            // if compression fails, thumbData stays unset and the share goes ahead without it.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
            webpage.thumbData = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        webpage.actionUrl = ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code";
        webpage.defaultText = "亲之盈";
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webpage;
        // If the API registered in onCreate is missing, the share is skipped and a toast is shown.
        if (mWBAPI != null) {
            mWBAPI.shareMessage(weiboMessage, false);
        } else {
            ToastUtils.showLong("微博初始化异常");
        }
    }

    private void shareToQzone() {
        // A new Tencent instance is created for each share and kept in mTencent so that
        // onActivityResult can forward the result.
        mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext(), "com.teldeto.qzyapp.fileProvider");
        final Bundle params = new Bundle();
        //分享类型
        params.putString("req_type", String.valueOf(1));
        params.putString("title", "您有一份大礼包等待签收");
        params.putString("summary", "您的好友送给你一个女性必备的App，一键注册更多会员服务即刻体验...");
        params.putString("targetUrl", ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code");
        params.putString("imageUrl", "https://img.example/share_logo.jpg");
        mTencent.shareToQzone(YaoqingActivity.this, params, new BaseUiListener());
    }

    private void Share_qq() {
        //实例化
        mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext(), "com.teldeto.qzyapp.fileProvider");
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "您有一份大礼包等待签收");
        params.putString("summary", "您的好友送给你一个女性必备的App，一键注册更多会员服务即刻体验...");
        params.putString("targetUrl", ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code");
        params.putString("imageUrl", "https://img.example/share_logo.jpg");

        params.putString("appName", "亲之盈");
        // BaseUiListener receives the outcome of the QQ share, which comes back through
        // onActivityResult.
        mTencent.shareToQQ(YaoqingActivity.this, params, new BaseUiListener());
    }

    private void Share_weixinOrpyq(int num) {
        //实例化
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        //要分享的连接
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = ServerApi.SERVER_HOST + "/app_download/app_download.html?recommendId=" + MyApp.userBean.getId() + "&sourceWay=share_qr_code";
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = "您有一份大礼包等待签收";
        msg.description = "您的好友送给你一个女性必备的App，一键注册更多会员服务即刻体验...";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The icon is cropped to a square and encoded by bmpToByteArray, which also recycles bmp
        // because needRecycle is true.
        msg.thumbData = bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A value of 0 sends the link to a chat (WXSceneSession) and 1 sends it to Moments
        // (WXSceneTimeline); any other value leaves req.scene unset.
        if (num == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (num == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Takes the top-left square of bmp, with its side equal to the shorter dimension, and returns
     * it as JPEG bytes; when needRecycle is true, bmp can't be used after this call.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        int width;
        int height;
        // For a 144×192 source (taller than wide), both sides become 144; for a 192×144 source,
        // both also become 144.
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        // RGB_565 has no alpha channel, so transparent pixels in the source come out black in the
        // JPEG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        while (true) {
            // The source and destination rects are the same size, so the pixels are copied without
            // scaling; the rest of the source beyond the square is cut off.
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail and gives the largest thumbnail bytes for this
            // square.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            bitmap.recycle();
            byte[] bytes = output.toByteArray();
            try {
                output.close();
                return bytes;
            } catch (Exception ex) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    private static String buildTransaction(final String type) {
        // Adds the current millisecond time to the type, giving for example "webpage" followed by
        // the millis, so each request gets a distinct transaction string; a null type gives the
        // millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a QQ or Qzone share has created mTencent; before that,
        // results are left to the superclass.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
