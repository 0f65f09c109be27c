/*
 * Lets the user pick a height and a weight on two ruler widgets and saves both to the server. Each
 * resume sends message 2 to the handler. That fetches the user profile, replaces the shared
 * MyApp.userBean and moves the rulers and labels to the stored values. The labels txt_cm and
 * txt_kg hold the current choice as text with a unit suffix, and saving (message 1) reads the
 * numbers back from that text. A successful save, or the txt_next1 button, closes this screen
 * together with PersonDataActivity1.
 */
package com.teldeto.qzyapp.ui.wode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.util.AllRulerCallback;
import com.teldeto.qzyapp.util.RulerView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PersonDataActivity2 extends BaseActivity {

    private View view_bar;
    private RelativeLayout rela_back;
    private TextView txt_next1;
    private TextView txt_save;

    //身高
    private RulerView rulerView_horizontal;
    private TextView txt_cm;
    //体重
    private RulerView rulerView_horizontal2;
    private TextView txt_kg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persondataactivity2);
        view_bar = findViewById(R.id.view_bar);
        // The cast needs view_bar's parent in the layout to be a LinearLayout; the spacer is then
        // given the status bar height so the header starts below it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_next1 = findViewById(R.id.txt_next1);
        txt_next1.setOnClickListener(listener);

        txt_cm = findViewById(R.id.txt_cm);
        rulerView_horizontal = findViewById(R.id.rulerView_horizontal);
        // The height ruler spans 100 to 250 and starts at 155.
        rulerView_horizontal.setMin(100);
        rulerView_horizontal.setMax(250);
        rulerView_horizontal.setNumber(155);
        rulerView_horizontal.setInterval(5);
        rulerView_horizontal.setTextOffset(20);
        rulerView_horizontal.setRuleListener(new AllRulerCallback() {
            @Override
            public void onRulerSelected(int index, int number) {
                // The label, not the ruler, is what the save step reads: picking 172 sets "172cm",
                // and message 1 strips "cm" to send "172".
                txt_cm.setText(number + "cm");
            }
        });

        txt_kg = findViewById(R.id.txt_kg);
        rulerView_horizontal2 = findViewById(R.id.rulerView_horizontal2);
        // The weight ruler spans 35 to 100 and starts at 45, with the same label scheme, e.g. 60
        // gives "60kg".
        rulerView_horizontal2.setMin(35);
        rulerView_horizontal2.setMax(100);
        rulerView_horizontal2.setNumber(45);
        rulerView_horizontal2.setInterval(5);
        rulerView_horizontal2.setTextOffset(20);
        rulerView_horizontal2.setRuleListener(new AllRulerCallback() {
            @Override
            public void onRulerSelected(int index, int number) {
                txt_kg.setText(number + "kg");
            }
        });

        txt_save = findViewById(R.id.txt_save);
        txt_save.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, so values changed while the screen was in
        // the background show up when the user returns.
        handler.sendEmptyMessage(2);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rela_back) {
                finish();
            } else if (view == txt_next1) {
                // Leaves without saving; both this step and PersonDataActivity1 are closed.
                ActivityUtils.finishActivity(PersonDataActivity1.class);
                finish();
            } else if (view == txt_save) {
                // Message 1 builds and sends the save request in handleMessage.
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. So handleMessage and each Runnable posted here run on the UI thread, and
     * the network callbacks post back through it before touching views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The dialog is shown before the request and dismissed on every exit path: a
                // failure, any response, or an exception while the body is built.
                ShowPregressDialog(PersonDataActivity2.this, false);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The id comes from the shared MyApp.userBean, which message 2 replaces; if
                    // that bean is null, the call throws and the catch below reports the failure.
                    jsonObject.put("id", MyApp.userBean.getId());
                    // Text such as "155cm" becomes "155", which is sent as a string.
                    jsonObject.put("height", txt_cm.getText().toString().replace("cm", ""));
                    jsonObject.put("weight", txt_kg.getText().toString().replace("kg", ""));
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.binduser, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DismissPregressDialog(PersonDataActivity2.this);
                            ToastUtils.showLong("保存失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(PersonDataActivity2.this);
                            String string = response.body().string();
                            LogUtils.e("========保存========" + string);
                            try {
                                JSONObject jsonObject1 = new JSONObject(string);
                                String code = jsonObject1.getString("code");
                                // getString turns a numeric code 0 into "0". Any other code only
                                // closes the dialog and leaves the screen open.
                                if (code.equals("0")) {
                                    // The closing runs through the handler so finish() is not
                                    // called from the network callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityUtils.finishActivity(PersonDataActivity1.class);
                                            finish();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    DismissPregressDialog(PersonDataActivity2.this);
                    ToastUtils.showLong("保存失败");
                }
            } else if (msg.what == 2) {
                // A failed fetch is ignored, so the rulers keep their initial or earlier values.
                RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        LogUtils.e("=========获取用户信息=====" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only status 200 replaces the profile; fastjson maps the data field
                            // onto UserBean.
                            int status = jsonObject.getInt("status");
                            if (status == 200) {
                                // This overwrites the app-wide bean that the save step and other
                                // screens read.
                                MyApp.userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                                if (MyApp.userBean != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty height or weight leaves that ruler
                                            // untouched. A stored "180" moves the ruler to 180 and
                                            // sets the label to "180cm", which is then what a
                                            // later save sends.
                                            if (!TextUtils.isEmpty(MyApp.userBean.getHeight())) {
                                                int h = Integer.parseInt(MyApp.userBean.getHeight());
                                                rulerView_horizontal.setNumber(h);
                                                txt_cm.setText(h + "cm");
                                            }
                                            if (!TextUtils.isEmpty(MyApp.userBean.getWeight())) {
                                                int w = Integer.parseInt(MyApp.userBean.getWeight());
                                                rulerView_horizontal2.setNumber(w);
                                                txt_kg.setText(w + "kg");
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
}
