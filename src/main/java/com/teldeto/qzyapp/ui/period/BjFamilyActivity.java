/*
 * Loads one family member passed as a serialized FamilyBean under the "fbean" extra, lets the user
 * change its name, ID number, relation and default flag, and saves it back. onCreate fills the
 * widgets from the bean and sets the `relation` field. The shared click listener handles three
 * things: it closes the screen, opens a picker that rewrites `relation` and its label, or checks
 * the input and posts a JSON update to ServerApi.FamilyUpdate. The `relation` field is the one
 * piece of state that onCreate, the picker and the save path all read or write. A reply whose code
 * is "0" shows the server's msg and finishes the screen on the main thread; any other reply leaves
 * it open.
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
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.FamilyBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 家庭成员编辑
 */
public class BjFamilyActivity extends BaseActivity {
    private View view_bar;                                  //状态栏高度
    private TextView txt_guanxi;                            //与本人关系
    private RelativeLayout rela_back;                       //返回
    private TextView txt_add;                               //保存
    private Switch switch_bt;                               //设为默认建档人
    private FamilyBean familyBean;
    /**
     * Relation code sent on save. It starts empty, so save refuses until onCreate matches a code
     * from "0" to "3" or the picker sets one.
     */
    private String relation = "";
    private EditText edit_name;                             //姓名
    private EditText txt_sfz;                               //身份证号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjfamilyactivity);
        view_bar = findViewById(R.id.view_bar);
        // Sizes the spacer to the status bar height so the content starts below it. The cast only
        // works while view_bar's parent in this layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);

        // The extra is required: getSerializableExtra returns null when it is absent, and the bean
        // getters below would then throw NullPointerException.
        familyBean = (FamilyBean) getIntent().getSerializableExtra("fbean");

        edit_name = findViewById(R.id.edit_name);                           //姓名
        txt_sfz = findViewById(R.id.txt_sfz);                               //身份证号
        switch_bt = findViewById(R.id.switch_bt);
        rela_back = findViewById(R.id.rela_back);                           //返回
        rela_back.setOnClickListener(listener);
        txt_guanxi = findViewById(R.id.txt_guanxi);                         //选择关系
        txt_guanxi.setOnClickListener(listener);
        txt_add = findViewById(R.id.txt_add);                               //保存
        txt_add.setOnClickListener(listener);
        // TextUtils.isEmpty treats null and "" alike, so a blank name or ID number leaves the
        // field as the layout defines it.
        if (!TextUtils.isEmpty(familyBean.getName())){
            edit_name.setText(familyBean.getName());
        }
        if (!TextUtils.isEmpty(familyBean.getIdCard())){
            txt_sfz.setText(familyBean.getIdCard());
        }

        //是否为建档人
        if (familyBean.getIsDefault().equals("0")) {
            // Any value other than "0" turns the switch on; for example "1" gives checked.
            switch_bt.setChecked(false);
        } else {
            switch_bt.setChecked(true);
        }


        // Maps the stored code to its label and keeps the code for saving. A code outside "0" to
        // "3" leaves the label unchanged and `relation` empty, so save asks for a relation until
        // one is picked.
        if (familyBean.getRelation().equals("0")) {
            txt_guanxi.setText("本人");
            relation = "0";
        } else if (familyBean.getRelation().equals("1")) {
            txt_guanxi.setText("母亲");
            relation = "1";
        } else if (familyBean.getRelation().equals("2")) {
            txt_guanxi.setText("女儿");
            relation = "2";
        } else if (familyBean.getRelation().equals("3")) {
            txt_guanxi.setText("闺蜜");
            relation = "3";
        }
    }

    /**
     * One listener serves back, relation and save, and tells them apart by comparing view
     * identity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_guanxi) {
                // A new dialog is built on every tap, and its OK handler is attached after show().
                GuanXiDialog guanXiDialog = new GuanXiDialog(BjFamilyActivity.this, R.style.dialog);
                guanXiDialog.show();
                guanXiDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is the wheel index plus one, so index 0 gives "1" and index 2
                        // gives "3". The label on the next line is read from arrayList at the same
                        // index, so the code and the label always come from one wheel position.
                        relation = guanXiDialog.wheelview.getCurrentItem() + 1 + "";
                        txt_guanxi.setText(guanXiDialog.arrayList.get(guanXiDialog.wheelview.getCurrentItem()));
                        guanXiDialog.dismiss();
                    }
                });
            } else if (v == txt_add) {
                // Checks the name first and the relation second. The ID number is not checked and
                // may be sent blank.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    ToastUtils.showLong("请输入姓名");
                } else if (TextUtils.isEmpty(relation)) {
                    ToastUtils.showLong("请选择与本人关系");
                }else {
                    // The progress dialog is dismissed on every exit below: on network failure, on
                    // any response, and when the request cannot be built.
                    ShowPregressDialog(BjFamilyActivity.this, false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The id from the incoming bean selects which record is updated. Every
                        // other field comes from the current widgets.
                        jsonObject.put("id", familyBean.getId());
                        jsonObject.put("name", edit_name.getText().toString());
                        jsonObject.put("idCard", txt_sfz.getText().toString());
                        jsonObject.put("relation", relation);
                        // Writes the switch state with the same "1"/"0" coding that onCreate
                        // reads.
                        if (switch_bt.isChecked()) {
                            jsonObject.put("isDefault", "1");
                        } else {
                            jsonObject.put("isDefault", "0");
                        }
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.FamilyUpdate, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(BjFamilyActivity.this);
                                ToastUtils.showLong("添加失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(BjFamilyActivity.this);
                                // An OkHttp response body can be read only once, so it is kept in
                                // a string for both logging and parsing.
                                String string = response.body().string();
                                LogUtils.e("========添加成员=======" + string);
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    // Only code "0" is acted on. Another code or an unparsable
                                    // body only reaches the log, and the screen stays open.
                                    if (jsonObject.getString("code").equals("0")) {
                                        // The toast and finish are posted with runOnUiThread so
                                        // they run on the main thread, not in the network
                                        // callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastUtils.showLong(jsonObject.getString("msg"));
                                                    //返回
                                                    finish();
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
                    } catch (Exception e) {
                        // Catches a JSONException from put or an error while starting the request,
                        // then clears the dialog and reports failure.
                        e.printStackTrace();
                        DismissPregressDialog(BjFamilyActivity.this);
                        ToastUtils.showLong("添加失败");
                    }
                }
            }
        }
    };
}
