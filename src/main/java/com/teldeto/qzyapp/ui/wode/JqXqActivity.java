/*
 * Shows the details of one won prize, passed in the launching Intent under the key "xycjBean", and
 * lets the user act on it. onCreate sizes a spacer view to the status bar height. It then fills
 * the title, instructions, code and expiry text according to the prize type. Tapping the action
 * text copies the coupon code to the clipboard for type "6". For types "1" to "3" it goes through
 * JqXqActivityPermissionsDispatcher to get camera permission before opening the QR scanner.
 * Permission results come back through onRequestPermissionsResult and are forwarded to the
 * dispatcher, which then calls NeedCamera, AgainCamera or DeniedCamera.
 */
package com.teldeto.qzyapp.ui.wode;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.bean.XycjBean;
import com.yzq.zxinglibrary.android.CaptureActivity;

import permissions.dispatcher.PermissionRequest;

public class JqXqActivity extends BaseActivity
{
    private RelativeLayout rela_back;
    private View view_bar;
    /**
     * Prize read from the Intent in onCreate. It is null when the extra is absent; then the texts
     * keep their layout defaults and tapping the action text does nothing.
     */
    private XycjBean xycjBean;
    private TextView txtname;
    private TextView txt_ts;
    private TextView txt_sy;
    private TextView txt_idd;
    private TextView txt_time;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jqxqactivity);
        rela_back=findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        view_bar=findViewById(R.id.view_bar);
        // The cast relies on view_bar sitting in a LinearLayout. Giving it the status bar's height
        // makes the spacer fill exactly the area under the system bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);
        xycjBean=(XycjBean) getIntent().getSerializableExtra("xycjBean");
        txtname=findViewById(R.id.txtname);
        txt_ts=findViewById(R.id.txt_ts);
        txt_sy=findViewById(R.id.txt_sy);
        txt_idd=findViewById(R.id.txt_idd);
        txt_sy.setOnClickListener(listener);
        txt_time=findViewById(R.id.txt_time);
        if (xycjBean != null)
        {
            // Type "6" is an electronic coupon: it shows getCuponCode and its action copies the
            // code. Types "1", "2" and "3" share one instruction text, show getOrderNum and scan
            // instead. Any other type leaves all four texts unchanged.
            if (xycjBean.getPrizeType().equals("6"))
            {
                txt_ts.setText("1.复制电子券码。\n" +
                        "2.在微信搜索中，搜索茶颜悦色小程序”，点击底部“我的”，选择卡券兑换中心，输入电子券码，即可生成相应饮品电子券。\n" +
                        "3.仅适于门店点单，手机点单自提两种购买场景。\n" +
                        "4.无论是现场点单还是小程序点单，电子饮品券不支持外卖，本券不与其他优惠同享，不可享额外添加辅料，不可兑换现金、不参与成长值累积、不参与积点");
                txt_sy.setText("复制电子券码");
                txtname.setText("茶颜悦色电子券");
                txt_idd.setText(xycjBean.getCuponCode());
                // TextUtils.isEmpty also covers null, so a missing or empty date leaves txt_time
                // as laid out.
                if(!TextUtils.isEmpty(xycjBean.getExpiryDate()))
                {
                    txt_time.setText("有效期:"+xycjBean.getExpiryDate());
                }

            }
            else if (xycjBean.getPrizeType().equals("1"))
            {
                txt_ts.setText("使用范围:仅限自助机所有商品。\n使用条件:无。\n");
                txt_sy.setText("立即使用");
                txtname.setText("体验券");
                txt_idd.setText(xycjBean.getOrderNum());
                if(!TextUtils.isEmpty(xycjBean.getExpiryDate()))
                {
                    txt_time.setText("有效期:"+xycjBean.getExpiryDate());
                }
            }
            else if (xycjBean.getPrizeType().equals("2"))
            {
                txt_ts.setText("使用范围:仅限自助机所有商品。\n使用条件:无。\n");
                txt_sy.setText("立即使用");
                txtname.setText("折扣券");
                txt_idd.setText(xycjBean.getOrderNum());
                if(!TextUtils.isEmpty(xycjBean.getExpiryDate()))
                {
                    txt_time.setText("有效期:"+xycjBean.getExpiryDate());
                }
            } else if (xycjBean.getPrizeType().equals("3"))
            {
                txt_ts.setText("使用范围:仅限自助机所有商品。\n使用条件:无。\n");
                txt_sy.setText("立即使用");
                txtname.setText("代金券");
                txt_idd.setText(xycjBean.getOrderNum());
                if(!TextUtils.isEmpty(xycjBean.getExpiryDate()))
                {
                    txt_time.setText("有效期:"+xycjBean.getExpiryDate());
                }
            }
        }
    }

    /**
     * One listener serves both the back area and the action text, and tells them apart by view
     * identity. The branch on prize type mirrors onCreate, so a type not handled there does
     * nothing here either.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v == rela_back)
            {
                JqXqActivity.this.finish();
            }
            else if (v == txt_sy && xycjBean != null)
            {
                if (xycjBean.getPrizeType().equals("6"))
                {
                    copyContentToClipboard(xycjBean.getCuponCode(), JqXqActivity.this);
                    ToastUtils.showLong("复制成功");
                }
                else if (xycjBean.getPrizeType().equals("1"))
                {
                    // Does not open the scanner directly. The dispatcher calls NeedCamera at once
                    // if CAMERA is already held, and otherwise requests the permission first.
                    JqXqActivityPermissionsDispatcher.NeedCameraWithCheck(JqXqActivity.this);
                }
                else if (xycjBean.getPrizeType().equals("2"))
                {
                    JqXqActivityPermissionsDispatcher.NeedCameraWithCheck(JqXqActivity.this);
                }
                else if (xycjBean.getPrizeType().equals("3"))
                {
                    JqXqActivityPermissionsDispatcher.NeedCameraWithCheck(JqXqActivity.this);
                }
            }
        }
    };



    /**
     * Puts the text on the system clipboard as plain text. The fixed label only describes the
     * clip; the content is what gets pasted.
     */
    public void copyContentToClipboard(String content, Context context)
    {

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    /**
     * Opens the QR scanner screen without asking for a result. The dispatcher calls it once camera
     * permission is held or has just been granted.
     */
    void NeedCamera()
    {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    /**
     * The forwarding is required: without it, a permission granted in the system dialog would
     * never reach NeedCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JqXqActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Proceeds at once without showing any explanation, so the system permission dialog simply
     * appears again.
     */
    void RationaleCamera(final PermissionRequest request)
    {
        request.proceed();
    }

    /**
     * Left empty, so a plain denial ends the flow without any message.
     */
    void DeniedCamera()
    {
    }

    /**
     * Called when a denial leaves no rationale to show, which is the case once further prompts are
     * blocked. The dialog offers to open this app's system settings page, where the permission can
     * be turned on by hand.
     */
    void AgainCamera()
    {
        new AlertDialog.Builder(JqXqActivity.this).setMessage("需要“相机”权限，去设置一下吧").setPositiveButton("去设置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = AppUtils.getAppDetailSettingIntent(JqXqActivity.this);
                startActivity(intent);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }
}
