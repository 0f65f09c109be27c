/*
 * Runs a feedback form: the user types a message, picks one of five categories from a full-screen
 * popup, may attach images, and then submits everything as one JSON post. A picked image flows
 * from onActivityResult into pic_path. Message 1 on the handler then compresses it with Luban,
 * uploads it, and inserts the returned address at the front of arrayList, which the horizontal
 * adapter shows ahead of an add tile. Submit is checked in the click listener and sent as message
 * 2, built from the edit fields, feedbackType and the uploaded image addresses. Camera and storage
 * access goes through AdviceActivityPermissionsDispatcher before the picker opens.
 */
package com.teldeto.qzyapp.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CameraUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.ImgAdapterHorizaonal;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.ImageBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AdviceActivity extends BaseActivity {
    private RelativeLayout rela_back;
    private TextView txt_save;
    private TextView txt_yj_type;
    private EditText edit_phone;
    private EditText edit_content;
    private TextView txt_nnnn;
    private LinearLayout line_yj_bg;
    PopupWindow popWindow;
    private View view_bar;
    private RecyclerView recycler_view;
    /**
     * Backs the image strip. It holds uploaded images newest first, followed by the add tile
     * created in onCreate. Uploads go in at index 0 so the add tile stays at the end, which the
     * submit step relies on when it leaves out the last element.
     */
    private ArrayList<ImageBean> arrayList = new ArrayList<>();
    private ImgAdapterHorizaonal imgAdapterHorizaonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adviceactivity);
        view_bar = findViewById(R.id.view_bar);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // status bar. The cast requires view_bar's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams(); //获取当前控件的布局对象
        linearParams.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(linearParams); //设置当前控件布局

        line_yj_bg = findViewById(R.id.line_yj_bg);

        txt_save = findViewById(R.id.txt_save);
        txt_save.setOnClickListener(listener);

        txt_nnnn = findViewById(R.id.txt_nnnn);

        rela_back = findViewById(R.id.rela_back);
        txt_yj_type = findViewById(R.id.txt_yj_type);
        edit_phone = findViewById(R.id.edit_phone);
        edit_content = findViewById(R.id.edit_content);
        rela_back.setOnClickListener(listener);
        txt_yj_type.setOnClickListener(listener);

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 100, so 37 characters gives "37/100". This code
                // only displays the count and does not cut the text.
                txt_nnnn.setText(edit_content.getText().length() + "/100");
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter reports a tap as a position and a key string. The key "删除" removes the entry
        // at that position and refreshes the strip. Any other key is taken as a request to add an
        // image and goes through the permission check before the picker opens.
        imgAdapterHorizaonal = new ImgAdapterHorizaonal(this, new OnClickItem() {
            @Override
            public void onClick(int postion, String key) {
                if (key.equals("删除")) {
                    arrayList.remove(postion);
                    imgAdapterHorizaonal.UpData(arrayList);
                } else {
                    AdviceActivityPermissionsDispatcher.NeedPhoteWithCheck(AdviceActivity.this);
                }
            }
        });
        recycler_view.setAdapter(imgAdapterHorizaonal);
        // Seeds the list with the add tile: empty path, is_add true, no delete button. It is the
        // only entry until an upload succeeds.
        ImageBean imageBean = new ImageBean();
        imageBean.setImg_path("");
        imageBean.setIs_add(true);
        imageBean.setShow_del(false);
        arrayList.add(imageBean);
        imgAdapterHorizaonal.UpData(arrayList);
    }

    /**
     * One listener serves the back, category and submit views, telling them apart by object
     * identity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rela_back) {
                finish();
            } else if (v == txt_yj_type) {
                ShowYjTypePop();
            } else if (v == txt_save) {
                // Submit rules: the content must not be empty. For category "3" a phone number is
                // required and must pass RegexUtils.isMobileSimple. For other categories the phone
                // is optional and is sent unchecked if filled in. Passing the checks sends message
                // 2, which does the actual post.
                if (TextUtils.isEmpty(edit_content.getText().toString())) {
                    ToastUtils.showLong("请填写建议");
                    return;
                }

                if (feedbackType.equals("3")) {
                    if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                        ToastUtils.showLong("请填写手机号码");
                        return;
                    }
                    if (RegexUtils.isMobileSimple(edit_phone.getText().toString())) {
                        handler.sendEmptyMessage(2);
                    } else {
                        ToastUtils.showLong("请填写正确的手机号码");
                        return;
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }

            }
        }
    };

    /**
     * Category code sent as feedbackType, "0" to "4" in the order of the popup's five options,
     * starting at "0" for the first. It changes only when the popup's txt_xuanze view is tapped.
     */
    private String feedbackType = "0";

    /**
     * Inflates a new popup each time it is opened and shows it full screen below line_yj_bg.
     * Tapping an option updates its check image and txt_yj_type at once, but feedbackType is
     * written only by txt_xuanze. Closing through view_pop_bg therefore can leave the label and
     * feedbackType out of step.
     */
    private void ShowYjTypePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_yj_type, null, false);
        RelativeLayout rela_bg = view.findViewById(R.id.rela_bg);
        // An alpha of 80 out of 255 makes the backdrop mostly see-through.
        rela_bg.getBackground().setAlpha(80);

        ImageView img_a = view.findViewById(R.id.img_a);
        ImageView img_b = view.findViewById(R.id.img_b);
        ImageView img_c = view.findViewById(R.id.img_c);
        ImageView img_d = view.findViewById(R.id.img_d);
        ImageView img_e = view.findViewById(R.id.img_e);
        TextView txt_a = view.findViewById(R.id.txt_a);
        TextView txt_b = view.findViewById(R.id.txt_b);
        TextView txt_c = view.findViewById(R.id.txt_c);
        TextView txt_d = view.findViewById(R.id.txt_d);
        TextView txt_e = view.findViewById(R.id.txt_e);

        View view_pop_bg = view.findViewById(R.id.view_pop_bg);

        view_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });

        // The five option handlers share one pattern: show their own check image, hide the other
        // four, and copy their label into txt_yj_type.
        txt_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_a.setVisibility(View.VISIBLE);
                img_b.setVisibility(View.GONE);
                img_c.setVisibility(View.GONE);
                img_d.setVisibility(View.GONE);
                img_e.setVisibility(View.GONE);
                txt_yj_type.setText("商品相关");
            }
        });

        txt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_a.setVisibility(View.GONE);
                img_b.setVisibility(View.VISIBLE);
                img_c.setVisibility(View.GONE);
                img_d.setVisibility(View.GONE);
                img_e.setVisibility(View.GONE);
                txt_yj_type.setText("订单支付");
            }
        });

        txt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_a.setVisibility(View.GONE);
                img_b.setVisibility(View.GONE);
                img_c.setVisibility(View.VISIBLE);
                img_d.setVisibility(View.GONE);
                img_e.setVisibility(View.GONE);
                txt_yj_type.setText("优惠活动");
            }
        });

        txt_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_a.setVisibility(View.GONE);
                img_b.setVisibility(View.GONE);
                img_c.setVisibility(View.GONE);
                img_d.setVisibility(View.VISIBLE);
                img_e.setVisibility(View.GONE);
                txt_yj_type.setText("申请装机");
            }
        });

        txt_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_a.setVisibility(View.GONE);
                img_b.setVisibility(View.GONE);
                img_c.setVisibility(View.GONE);
                img_d.setVisibility(View.GONE);
                img_e.setVisibility(View.VISIBLE);
                txt_yj_type.setText("其他");
            }
        });

        TextView txt_xuanze = view.findViewById(R.id.txt_xuanze);
        txt_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the choice back from whichever check image is visible; with img_c visible,
                // feedbackType becomes "2". If several were visible the last check wins, and if
                // none is, the previous value is kept.
                if (img_a.getVisibility() == View.VISIBLE) {
                    feedbackType = "0";
                }
                if (img_b.getVisibility() == View.VISIBLE) {
                    feedbackType = "1";
                }
                if (img_c.getVisibility() == View.VISIBLE) {
                    feedbackType = "2";
                }
                if (img_d.getVisibility() == View.VISIBLE) {
                    feedbackType = "3";
                }
                if (img_e.getVisibility() == View.VISIBLE) {
                    feedbackType = "4";
                }

                popWindow.dismiss();
            }
        });


        // A focusable window with a non-null background and outside touch enabled can be closed by
        // the back key or a tap outside it.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(line_yj_bg);

    }

    /**
     * Local path of the image taken from the latest activity result, read by message 1. Each new
     * pick overwrites it.
     */
    String pic_path = "";
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper, and messages
     * and posted runnables run there. Message 1 compresses and uploads pic_path; message 2 sends
     * the feedback. Both show the progress dialog, which the request and compression callbacks
     * dismiss.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ShowPregressDialog(AdviceActivity.this, false);

                // ignoreBy(100) leaves files of 100 KB or less uncompressed. The filter returns
                // false for empty paths and GIF files, so Luban does not compress those.
                // Compressed output is written to the app's external cache directory.
                Luban.with(AdviceActivity.this)
                        .load(pic_path)                     //传人要压缩的图片
                        .ignoreBy(100)                                  //设置忽略的大小
                        .setTargetDir(getExternalCacheDir().getAbsolutePath())                        //设置压缩后的地址
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setTargetDir(getExternalCacheDir().getAbsolutePath())                        //设置压缩后的地址
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtils.e("========压缩后的图片=2=====" + file.getPath() + "    " + file.length());

                                // The upload is started from a runnable posted to the handler. The
                                // list change in its response is wrapped in runOnUiThread because
                                // adapter updates must run on the main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequstOkHttp.getInstance().UpFile(file, ServerApi.upload, new okhttp3.Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                DismissPregressDialog(AdviceActivity.this);
                                                ToastUtils.showLong("上传失败");
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                DismissPregressDialog(AdviceActivity.this);
                                                String result = response.body().string();
                                                LogUtils.e("=========上传图片结果=====" + result);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    if (jsonObject.getInt("status") == 200) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ImageBean bean = new ImageBean();
                                                                try {
                                                                    bean.setImg_path("https://" + jsonObject.getString("data"));
                                                                    bean.setShow_del(true);
                                                                    bean.setIs_add(false);
                                                                    // Inserting at index 0 puts the newest image first
                                                                    // and keeps the add tile last.
                                                                    arrayList.add(0, bean);
                                                                    imgAdapterHorizaonal.UpData(arrayList);
                                                                } catch (JSONException e2) {
                                                                    e2.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtils.showLong("上传失败");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastUtils.showLong("上传失败");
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
                                DismissPregressDialog(AdviceActivity.this);
                            }
                        }).launch();    //启动压缩
            } else if (msg.what == 2) {
                ShowPregressDialog(AdviceActivity.this, false);
                // Request fields: "content" and "feedbackType" always, "phone" only when filled
                // in, and "feedbackImg" only when at least one image was uploaded.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content", edit_content.getText().toString());
                    if (!TextUtils.isEmpty(edit_phone.getText().toString())) {
                        jsonObject.put("phone", edit_phone.getText().toString());
                    }

                    jsonObject.put("feedbackType", feedbackType);
                    // A size above 1 means at least one image besides the add tile. With [a, b,
                    // add] the loop builds "a,b," and the cut leaves "a,b".
                    if (arrayList.size() > 1) {
                        String img_path = "";
                        // Each tile's path is followed by a comma, and the final comma is cut off
                        // below. The add tile, always last, is left out.
                        for (int i = 0; i < arrayList.size() - 1; i++) {
                            img_path = img_path + arrayList.get(i).getImg_path() + ",";
                        }
                        jsonObject.put("feedbackImg", img_path.substring(0, img_path.length() - 1));
                    }

                    LogUtils.e("==========提交意见的参数===" + jsonObject.toString());

                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.advice, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DismissPregressDialog(AdviceActivity.this);
                            ToastUtils.showLong("请求失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(AdviceActivity.this);
                            String result = response.body().string();
                            LogUtils.e("========提交意见======" + result);
                            try {
                                JSONObject jsonObject2 = new JSONObject(result);
                                // Unlike the upload reply, success here is the string field "code"
                                // equal to "0". Any other value, or a reply that does not parse,
                                // shows the failure toast and keeps the screen open.
                                if (jsonObject2.getString("code").equals("0")) {
                                    ToastUtils.showLong("提交成功");
                                    // finish() is posted to the handler so it runs on the main
                                    // thread instead of inside the network callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });

                                } else {
                                    ToastUtils.showLong("提交失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLong("提交失败");
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    Uri saveFileURI;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 results are cropped to 800x800 into saveFileURI, and the crop result
        // comes back as request 101.
        if (requestCode == 100 && data != null) {
            startActivityForResult(CameraUtils.getCropImageIntent(800, 800, data.getData(), saveFileURI), 101);
        } else if (requestCode == 101 && data != null) {
            // A null Intent is ignored. Request 101 arrives either straight from the picker opened
            // in NeedPhote or from the crop step. The image's file path is resolved from the
            // returned Uri and passed to message 1 for compression and upload.
            pic_path = CameraUtils.getChoosedImagePath(this, data.getData());
            LogUtils.e("========相偏路径=========" + pic_path);
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * The dispatcher calls this only once camera and storage are granted. It opens the picker with
     * code 101, so the result skips the crop branch and goes straight to upload.
     */
    void NeedPhote() {
        startActivityForResult(CameraUtils.getImagePickerIntent(), 101);
    }

    /**
     * Forwards every result to the dispatcher, which acts only on its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows no explanation and asks for the permissions again straight away.
     */
    void RationalePhote(PermissionRequest request) {
        request.proceed();
    }

    /**
     * A plain denial, where the system may still prompt again later, does nothing.
     */
    void DeniedPhote() {

    }

    // 用户拒绝权限并勾选了“不再提醒”
    void AgainPhote() {
        // The system will not show its prompt again at this point, so this dialog offers to open
        // the app's settings page, where camera and storage can be granted by hand.
        new AlertDialog.Builder(this)
                .setMessage("需要“相机和存储”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = AppUtils.getAppDetailSettingIntent(AdviceActivity.this);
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

}
