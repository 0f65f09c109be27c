/*
 * A diary-entry screen that shows a date header and a text field, lets the user attach up to three
 * images, and posts the entry to the server. When the intent carries a "rijibean" extra, its text,
 * date and comma-joined picture URLs fill the form, and the URLs seed imgs. Work is routed through
 * the handler's message codes: 1 writes today's date into the header, 2 compresses and uploads
 * str_pic_path, 3 redraws the three image slots from imgs, and 4 builds and posts the record.
 * Picking a picture goes through RijiActivityPermissionsDispatcher, which calls NeedCamera once
 * permissions are held. The picker result then arrives in onActivityResult, which stores the path
 * and sends message 2.
 */
package com.teldeto.qzyapp.ui.period;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CameraUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RijiActivity extends BaseActivity {
    private View view_bar;
    private RelativeLayout rela_back;
    private ImageView img_del_1, img_del_2, img_del_3;

    /**
     * Makes the field focusable in touch mode, gives it focus and sets the window's soft input
     * state to always visible, so the keyboard is shown for that field.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 日记特有要素
     */

    private TextView txt_ri, txt_zhou, txt_nianyue;
    private LinearLayout line_img, line_wenzi, line_zhaopian, line_save, line_clear;
    private EditText edit_riji;
    private TextView txt_all;
    /**
     * Stays null for a new entry; it is non-null when the caller passes an existing record under
     * the "rijibean" extra.
     */
    private RiJiBean riJiBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rijiactivity);
        riJiBean = (RiJiBean) getIntent().getSerializableExtra("rijibean");
        view_bar = findViewById(R.id.view_bar);
        // Sizes the spacer view to the status bar height so the content starts below the bar. The
        // cast assumes the spacer's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(layoutParams);
        rela_back = this.findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        img_del_1 = findViewById(R.id.img_del_1);
        img_del_2 = findViewById(R.id.img_del_2);
        img_del_3 = findViewById(R.id.img_del_3);
        img_del_1.setOnClickListener(listener);
        img_del_2.setOnClickListener(listener);
        img_del_3.setOnClickListener(listener);

        txt_ri = this.findViewById(R.id.txt_ri);
        txt_zhou = this.findViewById(R.id.txt_zhou);
        txt_nianyue = this.findViewById(R.id.txt_nianyue);
        // The message is queued and handled on the main looper after onCreate returns.
        handler.sendEmptyMessage(1);
        line_img = this.findViewById(R.id.line_img);
        line_wenzi = this.findViewById(R.id.line_wenzi);
        line_wenzi.setOnClickListener(listener);

        edit_riji = this.findViewById(R.id.edit_riji);

        line_zhaopian = this.findViewById(R.id.line_zhaopian);

        line_zhaopian.setOnClickListener(listener);

        line_save = this.findViewById(R.id.line_save);
        line_save.setOnClickListener(listener);

        line_clear = this.findViewById(R.id.line_clear);
        line_clear.setOnClickListener(listener);
        txt_all = this.findViewById(R.id.txt_all);
        txt_all.setOnClickListener(listener);


        img_one = this.findViewById(R.id.img_one);
        img_two = this.findViewById(R.id.img_two);
        img_three = this.findViewById(R.id.img_three);
        // recordTime is read as "date time", and only the part before the first space is used, as
        // yyyy-MM-dd; splitting it on "-" gives the year, month and day pieces. Any exception,
        // such as a missing field or too few pieces, is swallowed, and whatever was set before it
        // stays.
        if (riJiBean != null) {
            try {
                edit_riji.setText(riJiBean.getInformation());
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.getDefault());
                txt_zhou.setText(TimeUtils.getChineseWeek(riJiBean.getRecordTime().split(" ")[0], df));
                String[] str_time = riJiBean.getRecordTime().split(" ")[0].split("-");
                txt_ri.setText(str_time[2] + "日");
                txt_nianyue.setText(str_time[0] + "年" + str_time[1] + "月");
                // split drops trailing empty strings. So "a,b,c," gives three pieces, but "a,"
                // gives only ["a"]; then my_imgs[1] throws, the catch ends loading, and only slot
                // one is filled. An empty picUrl gives [""], so nothing is added.
                String[] my_imgs = riJiBean.getPicUrl().split(",");
                if (!TextUtils.isEmpty(my_imgs[0])) {
                    imgs.add(my_imgs[0]);
                    Glide.with(this).load(my_imgs[0]).into(img_one);
                    line_img.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(my_imgs[1])) {
                    imgs.add(my_imgs[1]);
                    Glide.with(this).load(my_imgs[1]).into(img_two);
                }
                if (!TextUtils.isEmpty(my_imgs[2])) {
                    imgs.add(my_imgs[2]);
                    Glide.with(this).load(my_imgs[2]).into(img_three);
                }
            } catch (Exception e) {

            }


        }


    }

    /**
     * A single listener serves every clickable view and tells them apart by reference. rela_back
     * and txt_all both just close the screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == line_wenzi) {
                KeyboardUtils.showSoftInput(edit_riji);
            } else if (v == line_zhaopian) {
                // Goes through the dispatcher so that NeedCamera runs only once camera and storage
                // permissions are granted.
                RijiActivityPermissionsDispatcher.NeedCameraWithCheck(RijiActivity.this);

            } else if (v == line_clear) {
                // Clear empties the URL list and the text, paints all slots white and hides the
                // image row. Nothing is sent to the server.
                imgs.clear();
                edit_riji.setText("");
                Glide.with(RijiActivity.this).load(R.color.white).into(img_one);
                Glide.with(RijiActivity.this).load(R.color.white).into(img_two);
                Glide.with(RijiActivity.this).load(R.color.white).into(img_three);
                line_img.setVisibility(View.GONE);

            } else if (v == line_save) {
                // Empty text blocks saving. Images alone are not enough.
                if (edit_riji.getText().toString().length() > 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    ToastUtils.showLong("日记内容不能为空");
                }
            } else if (v == txt_all) {
                finish();
            } else if (v == img_del_1) {
                // ArrayList.remove shifts later items forward, and message 3 then redraws every
                // slot from the list. Example: imgs [a, b, c], tap img_del_1 → [b, c]; b moves
                // into slot one, c into slot two, and slot three turns white.
                imgs.remove(0);
                Glide.with(RijiActivity.this).load(R.color.white).into(img_one);
                img_del_1.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(3);
            } else if (v == img_del_2) {

                imgs.remove(1);
                Glide.with(RijiActivity.this).load(R.color.white).into(img_two);
                img_del_2.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(3);
            } else if (v == img_del_3) {

                imgs.remove(2);
                Glide.with(RijiActivity.this).load(R.color.white).into(img_three);
                img_del_3.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(3);
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * This lets the OkHttp callbacks send 3 to update views safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The pattern puts the weekday name before a space. Splitting on spaces gives
                    // the weekday in time[0] and yyyy-MM-dd in time[1], as long as the locale's
                    // weekday name has no space in it.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "EEEE yyyy-MM-dd", Locale.getDefault());
                    String current = TimeUtils.date2String(new Date(), sdf);
                    String[] time = current.split(" ");
                    String[] date = time[1].split("-");
                    txt_zhou.setText(time[0]);
                    txt_ri.setText(date[2] + "日");
                    txt_nianyue.setText(date[0] + "年" + date[1] + "月");
                    break;
                case 2:
                    ShowPregressDialog(RijiActivity.this, false);
                    LogUtils.e("=========压缩前图片地址=====" + str_pic_path);
                    // Luban leaves files under 100 KB uncompressed. The filter skips compression
                    // for empty paths and GIFs, and output files go to the app's external cache
                    // directory.
                    Luban.with(RijiActivity.this).load(str_pic_path).ignoreBy(100)
                            .setTargetDir(getExternalCacheDir().getAbsolutePath())
                            .filter(new CompressionPredicate() {

                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            }).setTargetDir(getExternalCacheDir().getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    LogUtils.e("========压缩后的图片=2=====" + file.getPath() + "    " + file.length());
                                    // The upload is started from the handler's thread. Its OkHttp
                                    // callbacks arrive on a background thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequstOkHttp.getInstance().UpFile(file, ServerApi.upload, new okhttp3.Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    DismissPregressDialog(RijiActivity.this);
                                                    ToastUtils.showLong("上传失败");
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    DismissPregressDialog(RijiActivity.this);
                                                    String result = response.body().string();
                                                    LogUtils.e("=========上传图片结果=====" + result);
                                                    JSONObject jsonObject = null;
                                                    try {
                                                        jsonObject = new JSONObject(result);
                                                        if (jsonObject.getInt("status") == 200) {
                                                            imgs.add("https://" + jsonObject.getString("data"));
                                                            handler.sendEmptyMessage(3);
                                                        } else {
                                                            ToastUtils.showLong("上传失败");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                        }
                                    });

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression failure only toasts and closes the dialog.
                                    // str_pic_path keeps the failed path until the next pick.
                                    ToastUtils.showShort("压缩失败");
                                    LogUtils.e("=============压缩失败=====");
                                    DismissPregressDialog(RijiActivity.this);
                                }
                            }).launch();
                    break;
                // Every slot is painted white and every delete button hidden first, so a slot whose
                // picture was removed keeps neither its old image nor its delete button. Slots are
                // filled in list order.
                case 3:
                    try {
                        Glide.with(RijiActivity.this).load(R.color.white).into(img_one);
                        Glide.with(RijiActivity.this).load(R.color.white).into(img_two);
                        Glide.with(RijiActivity.this).load(R.color.white).into(img_three);
                        img_del_1.setVisibility(View.GONE);
                        img_del_2.setVisibility(View.GONE);
                        img_del_3.setVisibility(View.GONE);
                        if (imgs.size() == 0) {
                            line_img.setVisibility(View.GONE);
                        }
                        // imgs.get(i) throws IndexOutOfBoundsException when the list has fewer
                        // than i+1 items, and the catch ends the pass. Example: two URLs → slots
                        // one and two are drawn with delete buttons, get(2) throws, and slot three
                        // stays white. With an empty list the row is hidden and get(0) ends the
                        // pass at once.
                        if (imgs.get(0) != null) {
                            Glide.with(RijiActivity.this).load(imgs.get(0)).into(img_one);
                            line_img.setVisibility(View.VISIBLE);
                            img_del_1.setVisibility(View.VISIBLE);

                        }
                        if (imgs.get(1) != null) {
                            Glide.with(RijiActivity.this).load(imgs.get(1)).into(img_two);
                            img_del_2.setVisibility(View.VISIBLE);
                        }
                        if (imgs.get(2) != null) {
                            Glide.with(RijiActivity.this).load(imgs.get(2)).into(img_three);
                            img_del_3.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 4:
                    // recordTime is always today's date in yyyy-MM-dd, with no time part,
                    // including when an existing entry was loaded.
                    SimpleDateFormat df = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.getDefault());
                    String format_time = TimeUtils.date2String(new Date(), df);
                    String str_pic_urls = "";
                    // Each URL is followed by a comma: [a, b] gives "a,b," and an empty list gives
                    // "". This is the form onCreate splits when an entry is reopened.
                    for (int i = 0; i < imgs.size(); i++) {
                        str_pic_urls += imgs.get(i) + ",";
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        ShowPregressDialog(RijiActivity.this, false);
                        // Phone and member id come from the global MyApp.userBean, so a user must
                        // be loaded before saving. relation, categoryId and type are sent as fixed
                        // values.
                        jsonObject.put("telPhone", MyApp.userBean.getTelPhone());
                        jsonObject.put("mberId", MyApp.userBean.getPeriodMerId());
                        jsonObject.put("relation", "0");
                        jsonObject.put("categoryId", "006");
                        jsonObject.put("type", "0");
                        jsonObject.put("information", edit_riji.getText().toString());
                        jsonObject.put("recordTime", format_time);
                        jsonObject.put("picUrl", str_pic_urls);
                        // The OkHttp callbacks run off the main thread. Finishing the activity is
                        // therefore posted with runOnUiThread, and only when the reply's "code" is
                        // "0". Other codes and network failures just close the progress dialog.
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.periodRecordaddAndUpdte, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(RijiActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(RijiActivity.this);
                                String result = response.body().string();
                                LogUtils.e("==========添加日记====="+result);
                                try {
                                    final JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getString("code").equals("0")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ToastUtils.showLong(jsonObject.getString("msg"));
                                                    finish();
                                                } catch (JSONException e) {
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
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    };

    private ImageView img_one, img_two, img_three;
    /**
     * Set by onActivityResult and read by message 2. It holds the local path of the picture last
     * chosen.
     */
    private String str_pic_path = "", fileurl = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code NeedCamera uses for the picker. data is null when the user
        // backs out, so nothing is uploaded.
        if (requestCode == 100 && data != null) {
            str_pic_path = CameraUtils.getChoosedImagePath(RijiActivity.this, data.getData());
            if (!TextUtils.isEmpty(str_pic_path)) {
                handler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * URLs of the attached images in slot order: index 0 is img_one, 1 img_two, 2 img_three. It is
     * filled in onCreate and by uploads, cut by the delete and clear buttons, read by message 3
     * for redraws and by message 4 for saving, and its size gates NeedCamera.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    void NeedCamera() {
        // The three-image cap is checked here before the picker opens; uploads themselves do not
        // check it.
        if (imgs.size() >= 3) {
            ToastUtils.showLong("最多添加三张图片");
        } else {
            startActivityForResult(CameraUtils.getImagePickerIntent(), 100);
        }
    }

    /**
     * Called when the system says a rationale should be shown. The request is resumed at once
     * without showing any explanation.
     */
    void RationaleCamera(PermissionRequest request) {
        request.proceed();

    }

    /**
     * Called when permission is denied but can still be asked again, or when the rationale request
     * is cancelled. The screen stays as it is.
     */
    void DeniedCamera() {

    }

    /**
     * Called when permission is denied and the system will no longer show a rationale. The only
     * way left is the app's settings page, so this dialog offers it.
     */
    void AgainCamera() {
        new AlertDialog.Builder(this)
                .setMessage("需要“相机和存储”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = AppUtils.getAppDetailSettingIntent(RijiActivity.this);
                        startActivity(intent);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegate the permission handling to the dispatcher
        RijiActivityPermissionsDispatcher.onRequestPermissionsResult(RijiActivity.this, requestCode, grantResults);
    }
}
