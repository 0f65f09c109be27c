package com.teldeto.qzyapp.ui.wode;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldeto.qzyapp.R;

/**
 * Help page: the agreement screen with its own title and page.
 */
public class BangzhuActivity extends XieYiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText("帮助中心");
        ((WebView) findViewById(R.id.webview)).loadUrl("https://agreement.example/xieyi/bangzhu.html");
    }
}
