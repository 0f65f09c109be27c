/*
 * Shows the user agreement page in a WebView with JavaScript and DOM storage on, and exposes a
 * small bridge object named "android" to page scripts. When the page asks for a file, the chrome
 * client keeps the WebView's callback in uploadMessageAboveL and opens an image picker.
 * onActivityResult then hands the picked URIs, or null, back to that callback and clears it. A
 * global layout listener is attached to the WebView in onCreate and removed in onDestroy.
 */
package com.teldeto.qzyapp.ui.wode;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.util.AndroidBug5497Workaround;
import com.teldeto.qzyapp.util.CustomGlobalLayoutListener;

public class XieYiActivity extends BaseActivity {

    private CustomGlobalLayoutListener customGlobalLayoutListener;

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int FILECHOOSER_RESULTCODE = 1;

    private ValueCallback mUploadMessage;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private View view_bar;
    private RelativeLayout rela_back;
    private TextView txt_title;
    private WebView webview;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyiactivity);
        view_bar = findViewById(R.id.view_bar);
        // This cast needs view_bar to sit directly in a RelativeLayout; the spacer takes the
        // status bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        webview = findViewById(R.id.webview);
        webSettings = webview.getSettings();
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("用户协议");
        webSettings.setJavaScriptEnabled(true);//enabling Javascript
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach JavaScriptinterface as window.android, and only methods marked
        // @JavascriptInterface can be called.
        webview.addJavascriptInterface(new XieYiActivity.JavaScriptinterface(), "android");
        webview.setWebChromeClient(new XieYiActivity.MWebviewChromeClient());
        webview.setWebViewClient(new XieYiActivity.MWebViewClient());
        webview.loadUrl("https://agreement.example/xieyi/yhxy.html");

        /**
         * 为activity的根视图视图容器设置布局监听器，传入一个自定义的布局监听器实例
         */
        AndroidBug5497Workaround.assistActivity(this);

        customGlobalLayoutListener = new CustomGlobalLayoutListener(this, webview, webview);
        // Registered on the WebView's view tree observer and removed again in onDestroy.
        webview.getViewTreeObserver().addOnGlobalLayoutListener(customGlobalLayoutListener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customGlobalLayoutListener != null && webview != null) {
            // removeOnGlobalLayoutListener exists from API 16 on; older systems only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webview.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(customGlobalLayoutListener);
            } else {
                webview.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(customGlobalLayoutListener);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // When neither callback is set, no chooser request is waiting, so the result is
            // dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancel or a missing intent gives null, which still answers the single-URI
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback is checked first; it is the one onShowFileChooser fills.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }


    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // The method checks again so it also holds when called on its own; with no callback there
        // is nothing to answer.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return;

        Uri[] results = null;

        // Any result other than RESULT_OK leaves results null, and the page receives null as a
        // cancel.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multi-pick arrives as ClipData with one URI per item, e.g. three images give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, that single URI replaces the
                // ClipData array.
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered once and then cleared, so the next chooser request stores a
        // fresh one.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Page scripts get its one bridge method by calling android.getId().
     */
    public class JavaScriptinterface {
        @JavascriptInterface
        public String getId() {
            return "";
        }
    }

    public class MWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class MWebviewChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.e("========11111============");
            // Stored so that onActivityResult can answer it once the picker returns.
            uploadMessageAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever accept types the page passed in fileChooserParams.
            intent.setType("image/*");
            // Request code 10000 ties the picker result to the check in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
            //返回true,使用intent获取单张图片
            return true;
        }
    }
}
