/*
 * Collects a new family member's name, ID card number, relation and default flag, checks them, and
 * posts them to the server; the screen closes when the server answers with code "0". onCreate
 * binds the views and routes the back button, the relation field and the add button to one shared
 * click listener. The relation is picked in a GuanXiDialog and stored in the relation field. That
 * field starts empty, so submission is blocked until a choice is made. A progress dialog covers
 * the request and is dismissed on every outcome.
 */
package com.teldeto.qzyapp.ui.period;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 添加家人
 */
public class AddFamilyActivity extends BaseActivity {


    private View view_bar;          //  状态栏
    private RelativeLayout rela_back;//  返回
    private EditText edit_name;   //  家人姓名
    private EditText txt_sfz;   //  身份证号
    private TextView txt_guanxi;
    private String relation = "";
    private Switch switch_bt;
    private TextView txt_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfamilyactivity);
        view_bar = findViewById(R.id.view_bar);
        // The spacer is sized to the status bar height so the content starts below it. The cast
        // needs the spacer's parent in addfamilyactivity to be a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        edit_name = findViewById(R.id.edit_name);
        txt_sfz = findViewById(R.id.txt_sfz);
        switch_bt = findViewById(R.id.switch_bt);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_guanxi = findViewById(R.id.txt_guanxi);
        txt_guanxi.setOnClickListener(listener);
        txt_add = findViewById(R.id.txt_add);
        txt_add.setOnClickListener(listener);
    }


    /**
     * One listener serves all three clickable views and tells them apart by comparing the clicked
     * view with the stored references.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_guanxi) {
                // A fresh dialog is built on each tap, and txt_ok is wired only after show().
                // relation changes only when OK is pressed, so closing the dialog any other way
                // keeps the earlier choice.
                final GuanXiDialog guanXiDialog = new GuanXiDialog(AddFamilyActivity.this, R.style.dialog);
                guanXiDialog.show();
                guanXiDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // relation is the relation code, the wheel index plus one ("0" is the member
                        // herself): the third item, 闺蜜, gives "3". The label shown comes from
                        // arrayList at the wheel index.
                        relation = guanXiDialog.wheelview.getCurrentItem() + 1 + "";
                        txt_guanxi.setText(guanXiDialog.arrayList.get(guanXiDialog.wheelview.getCurrentItem()));
                        guanXiDialog.dismiss();
                    }
                });
            } else if (v == txt_add) {
                // Name and relation are checked in that order, and only the first gap is reported.
                // The ID card number is not checked and is sent as typed, even when empty.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    ToastUtils.showLong("请输入姓名");
                } else if (TextUtils.isEmpty(relation)) {
                    ToastUtils.showLong("请选择与本人关系");
                } else {
                    // The progress dialog shown here is closed on each path below: network
                    // failure, any response, or an exception while building the request.
                    ShowPregressDialog(AddFamilyActivity.this, false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("telPhone", MyApp.userBean.getTelPhone());
                        jsonObject.put("name", edit_name.getText().toString());
                        jsonObject.put("idCard", txt_sfz.getText().toString());
                        jsonObject.put("relation", relation);
                        // The switch maps to isDefault "1" when on and "0" when off.
                        if (switch_bt.isChecked()) {
                            jsonObject.put("isDefault", "1");
                        } else {
                            jsonObject.put("isDefault", "0");
                        }
                        RequstOkHttp.getInstance().Post(jsonObject,ServerApi.FamilyAdd, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(AddFamilyActivity.this);
                                ToastUtils.showLong("添加失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(AddFamilyActivity.this);
                                // The body is read once as a string, which is then both logged and
                                // parsed.
                                String result = response.body().string();
                                LogUtils.e("========添加成员=======" + result);
                                final JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(result);
                                    // Only code "0" closes the screen. Every reply shows the
                                    // server msg; an unreadable one shows "添加失败".
                                    if (jsonObject.getString("code").equals("0")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastUtils.showLong(jsonObject.getString("msg"));
                                                    finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.showLong(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    // This is reached when the body is not JSON or lacks a code or
                                    // msg field, since getString throws on a missing key.
                                    e.printStackTrace();
                                    ToastUtils.showLong("添加失败");
                                }

                            }
                        });
                    } catch (Exception e) {
                        // This is reached if building the JSON or issuing the request throws; the
                        // progress dialog is closed here as well.
                        e.printStackTrace();
                        DismissPregressDialog(AddFamilyActivity.this);
                        ToastUtils.showLong("添加失败");
                    }
                }
            }
        }
    };
}
