package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's copy of the yzq zxing scanner (not served; the camera is a device): takes
 * the code's text from the intent's "scan" extra or from the user, sends it as the broadcast
 * "capture_data" with the extra "scan", as the app's home screen expects, and finishes.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra("scan");
        if (!TextUtils.isEmpty(scanned)) {
            deliver(scanned);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("扫描到的内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(input.getText())) {
                    deliver(input.getText().toString());
                }
            }
        });
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }

    private void deliver(String text) {
        sendBroadcast(new Intent("capture_data").putExtra("scan", text));
        finish();
    }
}
