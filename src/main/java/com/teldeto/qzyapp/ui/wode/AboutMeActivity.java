package com.teldeto.qzyapp.ui.wode;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldeto.qzyapp.R;

/**
 * About page: the agreement screen with its own title and page.
 */
public class AboutMeActivity extends XieYiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText("关于我们");
        ((WebView) findViewById(R.id.webview)).loadUrl("https://agreement.example/xieyi/about.html");
    }
}
