/*
 * Lets the user edit a profile (nickname, avatar, sex, birthday), save it to the server and then
 * move on to PersonDataActivity2. Network and image work go through one Handler. Message 1 loads
 * the user into MyApp.userBean and fills the views. Message 2 sends the save request. Message 3
 * compresses and uploads the picked avatar. An avatar tap passes the permission check in
 * PersonDataActivity1PermissionsDispatcher, which calls PicNeed; the picker result reaches
 * onActivityResult, which stores pic_path and sends message 3. The fields str_sex, str_birthday
 * and img_head_url carry the popup, date-picker and upload results into the save request.
 */
package com.teldeto.qzyapp.ui.wode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CameraUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.util.GlideRoundTransform;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonDataActivity1 extends BaseActivity {
    private View view_bar;
    private TextView txt_next1,txt_save;
    private RelativeLayout rela_back,rela_sex;
    private TextView txt_age,txt_sex;
    private EditText edit_name;
    private ImageView img_head;
    private LinearLayout line_bg;

    /**
     * Sex code sent on save. It starts as "1" and is replaced by the server value once message 1
     * succeeds, then by any choice in the sex popup.
     */
    private String str_sex="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persondataactivity1);
        view_bar = findViewById(R.id.view_bar);
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar. The cast requires view_bar's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        linearParams.height = BarUtils.getStatusBarHeight(PersonDataActivity1.this);
        view_bar.setLayoutParams(linearParams);
        edit_name=findViewById(R.id.edit_name);
        img_head = findViewById(R.id.img_head);
        img_head.setOnClickListener(listener);
        txt_next1 = findViewById(R.id.txt_next1);
        txt_next1.setOnClickListener(listener);
        txt_save = findViewById(R.id.txt_save);
        txt_save.setOnClickListener(listener);
        txt_sex = findViewById(R.id.txt_sex);
        txt_age = findViewById(R.id.txt_age);
        rela_back = findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        // pvTime must be built here because the txt_age click calls pvTime.show without a null
        // check.
        initTimePicker();
        rela_sex = findViewById(R.id.rela_sex);
        rela_sex.setOnClickListener(listener);
        txt_age.setOnClickListener(listener);
        line_bg=findViewById(R.id.line_bg);

        if(!TextUtils.isEmpty(str_birthday)){
            txt_age.setText(str_birthday);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile every time the screen comes to the front, including after
        // PersonDataActivity2 or the image picker returns. The reload rewrites the name, sex, age
        // and avatar views with the server values.
        handler.sendEmptyMessage(1);
    }

    /**
     * One listener serves every clickable view and picks the action by comparing object identity.
     * txt_next1 moves on without saving, while txt_save moves on only after a successful save
     * (message 2). The avatar tap keeps whatever pic_type is currently set.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == txt_next1){
                startActivity(new Intent(PersonDataActivity1.this, PersonDataActivity2.class));
            }else if(v == txt_save){
                handler.sendEmptyMessage(2);
            }else if(v == rela_back){
                finish();
            }else if(v == rela_sex){
                ShowSexPop();
            }else if(v == txt_age){
                pvTime.show(v);
            }else if(v == img_head){
                PersonDataActivity1PermissionsDispatcher.PicNeedWithCheck(PersonDataActivity1.this);
            }
        }
    };

    /**
     * 1 is set by the album option and 2 by the camera option of the picture popup. PicNeed
     * launches the same picker for either value.
     */
    private int pic_type=1;

    /**
     * Shows a full-screen choice of album, camera or cancel. setAlpha(80) on a 0–255 scale makes
     * the popup background mostly transparent. Each choice records pic_type before the permission
     * check and then closes the popup.
     */
    private void ShowPicPop(){
        View block_view = LayoutInflater.from(this)
                .inflate(R.layout.pop_select_pic, null, false);
        RelativeLayout layout = block_view.findViewById(R.id.rela_bg_pop);
        layout.getBackground().setAlpha(80);
        TextView txt_xiangce = layout.findViewById(R.id.txt_xiangce);
        TextView txt_xiangji = layout.findViewById(R.id.txt_xiangji);
        TextView txt_canlcer = layout.findViewById(R.id.txt_canlcer);
        txt_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_type=1;
                PersonDataActivity1PermissionsDispatcher.PicNeedWithCheck(PersonDataActivity1.this);
                popWindow.dismiss();
            }
        });
        txt_xiangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_type=2;
                PersonDataActivity1PermissionsDispatcher.PicNeedWithCheck(PersonDataActivity1.this);
                popWindow.dismiss();
            }
        });
        txt_canlcer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Stored in the shared popWindow field, so the dismiss calls in the listeners above close
        // this instance, the most recently shown popup.
        popWindow = new PopupWindow(block_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        //设置外部可以点击
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchors the popup just below line_bg rather than at the top of the screen.
        popWindow.showAsDropDown(line_bg);
    }
       
    /**
     * Shared by both popups. Each Show method replaces it with a new instance.
     */
    PopupWindow popWindow;
    /**
     * Shows the sex choice. Each option writes its code into str_sex and its label into txt_sex,
     * then closes. rela_top_btn closes the popup without changing anything. Outside touches are
     * turned off, so the popup is closed through its own buttons.
     */
    private void ShowSexPop(){
        View block_view = LayoutInflater.from(this)
                .inflate(R.layout.pop_select_sex, null, false);
        RelativeLayout layout = block_view.findViewById(R.id.rela_bg_pop);
        layout.getBackground().setAlpha(80);
        TextView txt_nan = layout.findViewById(R.id.txt_nan);
        TextView txt_nv = layout.findViewById(R.id.txt_nv);
        TextView txt_baomi = layout.findViewById(R.id.txt_baomi);
        RelativeLayout rela_btn = layout.findViewById(R.id.rela_top_btn);
        rela_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        txt_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_sex="0";
                txt_sex.setText("男");
                popWindow.dismiss();
            }
        });
        txt_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_sex="1";
                txt_sex.setText("女");
                popWindow.dismiss();
            }
        });
        txt_baomi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_sex="2";
                txt_sex.setText("保密");
                popWindow.dismiss();
            }
        });
        popWindow = new PopupWindow(block_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(line_bg);
    }

    /**
     * The Handler is created with the activity, so posted Runnables run on the main thread. The
     * network callbacks use handler.post or runOnUiThread before they touch any view.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // A failed request is ignored: the views keep what they showed and
                    // MyApp.userBean is left unchanged.
                    RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so it is kept in result for logging
                            // and parsing. Any parse error below is caught and only printed.
                            final  String result=response.body().string();
                            LogUtils.e("=========获取用户信息====="+result);
                            try {
                                JSONObject json=new JSONObject(result);
                                int    status=json.getInt("status");
                                if(status==200){
                                    // Replaces the app-wide MyApp.userBean. The save request later
                                    // reads its id from here.
                                    MyApp.userBean= JSON.parseObject(json.getString("data"),UserBean.class);
                                    if(MyApp.userBean!=null){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RequestOptions options = new RequestOptions();
                                                options.error(R.mipmap.photo);
                                                options.transform(new GlideRoundTransform(90));
                                                // If loading the head photo fails, R.mipmap.photo is
                                                // shown instead. The image is drawn through
                                                // GlideRoundTransform.
                                                Glide.with(PersonDataActivity1.this).load(MyApp.userBean.getHeadPhoto()).apply(options).into(img_head);
                                                if(!TextUtils.isEmpty(MyApp.userBean.getNickname())){
                                                    edit_name.setText(MyApp.userBean.getNickname());
                                                }
                                                // The sex codes are "0" 男, "1" 女 and "2" 保密, the
                                                // same codes the sex popup writes into str_sex. Any
                                                // other value leaves txt_sex unchanged.
                                                str_sex=MyApp.userBean.getSex();
                                                if(MyApp.userBean.getSex().equals("0")){
                                                    txt_sex.setText("男");
                                                }else if(MyApp.userBean.getSex().equals("1")){
                                                    txt_sex.setText("女");
                                                }else if(MyApp.userBean.getSex().equals("2")){
                                                    txt_sex.setText("保密");
                                                }

                                                if(!TextUtils.isEmpty(MyApp.userBean.getAge())){
                                                    // Here txt_age shows the server age with 岁, but
                                                    // after a pick it shows the raw date. Only str_birthday,
                                                    // never this text, is sent on save.
                                                    txt_age.setText(MyApp.userBean.getAge()+"岁");
                                                }
                                            }
                                        });
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 2:
                    ShowPregressDialog(PersonDataActivity1.this,false);
                    try {
                        JSONObject jsonObject=new JSONObject();
                        // Requires message 1 to have filled MyApp.userBean. If it is null, the
                        // exception is caught below and reported as 保存失败.
                        jsonObject.put("id",MyApp.userBean.getId());
                        if(!TextUtils.isEmpty(edit_name.getText())){
                            jsonObject.put("nickName",edit_name.getText().toString());
                        }
                        // sex is always sent, while nickName, headPhoto and age are sent only when
                        // non-empty. str_sex holds the loaded sex until the sex popup changes it.
                        jsonObject.put("sex",str_sex);
                        if(!TextUtils.isEmpty(img_head_url)){
                            jsonObject.put("headPhoto",img_head_url);
                        }

                        if(!TextUtils.isEmpty(str_birthday)){
                            // The pattern must match the one in getTime, which produced str_birthday.
                            // The server receives whole years, not the date.
                            jsonObject.put("age",getAge(TimeUtils.string2Date(str_birthday,new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))));
                        }


                        // Success here is judged by "code" equal to "0", not by the "status" 200
                        // that the load and upload responses use. Any other code dismisses the
                        // dialog and does nothing else.
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.binduser, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Both callbacks dismiss the progress dialog first, so it closes
                                // whether the request succeeds or fails.
                                DismissPregressDialog(PersonDataActivity1.this);
                                ToastUtils.showLong("保存失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(PersonDataActivity1.this);
                                final String result=response.body().string();
                                LogUtils.e("========保存========"+result);
                                try {
                                    JSONObject json=new JSONObject(result);
                                    String code=json.getString("code");
                                    if(code.equals("0")){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Moves to the next step only after the server
                                                // accepts the save.
                                                startActivity(new Intent(PersonDataActivity1.this, PersonDataActivity2.class));

                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        // Catches errors thrown while building the request, such as a missing
                        // userBean or a future birthday. It closes the dialog that was opened
                        // above.
                        DismissPregressDialog(PersonDataActivity1.this);
                        ToastUtils.showLong("保存失败");
                    }

                    break;
                case 3:
                    ShowPregressDialog(PersonDataActivity1.this,false);
                    // Luban compresses pic_path into the external cache directory. ignoreBy(100)
                    // leaves files below 100 KB uncompressed. The filter turns compression off for
                    // empty paths and GIF files. onSuccess receives the file to upload.
                    Luban.with(PersonDataActivity1.this)
                            .load(pic_path)
                            .ignoreBy(100)
                            .setTargetDir(getExternalCacheDir().getAbsolutePath())
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setTargetDir(getExternalCacheDir().getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(final File file) {
                                    LogUtils.e("========压缩后的图片=2====="+file.getPath()+"    "+file.length());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The upload is started from the handler, and its
                                            // result is handled in the callbacks below.
                                            RequstOkHttp.getInstance().UpFile(file, ServerApi.upload, new okhttp3.Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    DismissPregressDialog(PersonDataActivity1.this);
                                                    ToastUtils.showLong("上传失败");
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    DismissPregressDialog(PersonDataActivity1.this);
                                                    final String  result=response.body().string();
                                                    LogUtils.e("=========上传图片结果====="+result);
                                                    try {
                                                        JSONObject  json=new JSONObject(result);
                                                        int status=json.getInt("status");
                                                        if(status==200){
                                                            img_head_url="https://"+json.getString("data");
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    RequestOptions options = new RequestOptions();
                                                                    options.error(R.mipmap.photo);
                                                                    options.transform(new GlideRoundTransform(90));
                                                                    Glide.with(PersonDataActivity1.this).load(img_head_url).apply(options).into(img_head);
                                                                }
                                                            });
                                                        }else{
                                                            ToastUtils.showLong("上传失败");
                                                        }
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShort("压缩失败");
                                    LogUtils.e("=============压缩失败=====");
                                    // Closes the progress dialog that message 3 opened, because no
                                    // upload follows a failed compression.
                                    DismissPregressDialog(PersonDataActivity1.this);
                                }
                            }).launch();
                    break;
            }
        }
    };

    private TimePickerView pvTime;
    /**
     * Builds a dialog-style date picker that shows only year, month and day (the first three
     * setType flags). A selection is formatted by getTime, stored in str_birthday and shown as the
     * raw date in txt_age.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(PersonDataActivity1.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                LogUtils.e("======选择后的时间======="+getTime(date));
                str_birthday=getTime(date);
                if(!TextUtils.isEmpty(str_birthday)){
                    txt_age.setText(str_birthday);
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // Moves the picker's container to the bottom of its dialog at full width. The window
        // itself gets a slide animation, bottom gravity and a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Formats as yyyy-MM-dd in the default locale. The save step parses str_birthday back with the
     * same pattern.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 取得年龄 eg:birthDay "1990-06-13"
     * @param birthDay
     * @return int
     * @throws Exception
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age;
    }


    /**
     * Empty until a date is picked. While empty, the save request sends no age.
     */
    private String str_birthday="";
    /**
     * Empty until an avatar upload succeeds. While empty, the save request sends no headPhoto.
     */
    String img_head_url="";
    Uri saveFileURI;

    /**
     * Set by onActivityResult from the picker's result, then read by message 3.
     */
    String pic_path="";

    /**
     * Called by the dispatcher only once the camera and storage permissions are granted. Both
     * pic_type values open the same image picker with request code 101.
     */
    void PicNeed() {
        if(pic_type==1){
            startActivityForResult(CameraUtils.getImagePickerIntent(), 101);
        }else{
            startActivityForResult(CameraUtils.getImagePickerIntent(), 101);
        }
    }

    /**
     * Called when permissions are refused but can still be asked for again, or when a rationale
     * request is cancelled. The tap then has no effect.
     */
    void PicDenied() {
    }

    /**
     * Goes straight to the system permission request without showing any explanation first.
     */
    void PicRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Passes the result to the dispatcher, which calls PicNeed, PicAgain or PicDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PersonDataActivity1PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Request 100 sends the chosen image to an 800×800 crop that writes to saveFileURI; the crop
     * result comes back as 101. Request 101 resolves the image path and starts compression and
     * upload (message 3). A null data, as after a cancel, is ignored for both codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            final Intent intent = CameraUtils.getCropImageIntent(800, 800, data.getData(), saveFileURI);
            startActivityForResult(intent, 101);
        }
        else if (requestCode == 101 && data != null) {
            pic_path = CameraUtils.getChoosedImagePath(this, data.getData());
            LogUtils.e("========相偏路径========="+pic_path);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Called when permissions are refused and the system will no longer ask. It offers to open
     * this app's settings page so the user can grant them there.
     */
    void PicAgain() {
        new AlertDialog.Builder(this)
                .setMessage("需要“相机和存储”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = AppUtils.getAppDetailSettingIntent(PersonDataActivity1.this);
                        PersonDataActivity1.this.startActivity(localIntent);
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
