/*
 * Builds a screen with a status-bar spacer, an auto-playing banner of three bundled images, a
 * refresh layout with load-more turned off, and two views that both open a camera scanner. A tap
 * on either scan view goes through FragmentOnePermissionsDispatcher, which calls back into
 * NeedCamera, RationaleCamera, DeniedCamera or AgainCamera depending on the camera permission
 * state. The system's permission answer has to be passed on through onRequestPermissionsResult for
 * that flow to finish. Banner playback follows onStart and onStop. One LoadingDialog field backs
 * the show and dismiss helpers: the show helpers create it lazily and the dismiss helper clears
 * it.
 */
package com.teldeto.qzyapp.ui.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.LoadingDialog;
import com.teldeto.qzyapp.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

public class FragmentOne extends Fragment {
    private View fragment_view;
    private Banner banner;
    private SmartRefreshLayout smartrefresh;
    private ImageView img_qzy_sao;
    private RelativeLayout rela_saoyisao;
    private View view_bar;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both scan entry points take the same permission-checked path, so the scanner is
            // opened only through the dispatcher's checks.
            if (v == rela_saoyisao)
                FragmentOnePermissionsDispatcher.NeedCameraWithCheck(FragmentOne.this);
            else if (v == img_qzy_sao)
                FragmentOnePermissionsDispatcher.NeedCameraWithCheck(FragmentOne.this);
        }
    };
    private LoadingDialog progressDialog;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the host container attaches the returned view itself.
        fragment_view = layoutInflater.inflate(R.layout.fragmentone, viewGroup, false);
        view_bar = fragment_view.findViewById(R.id.view_bar);
        // The spacer's height is set to the status bar height so content starts below it; the cast
        // requires view_bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(getActivity());
        view_bar.setLayoutParams(layoutParams);
        banner = fragment_view.findViewById(R.id.banner);
        img_qzy_sao = fragment_view.findViewById(R.id.img_qzy_sao);
        img_qzy_sao.setOnClickListener(listener);
        rela_saoyisao = fragment_view.findViewById(R.id.rela_saoyisao);
        rela_saoyisao.setOnClickListener(listener);
        smartrefresh = fragment_view.findViewById(R.id.smartrefresh);
        smartrefresh.setEnableLoadMore(false);
        // initBanner must run after banner has been found, because it configures that view.
        initBanner();
        return fragment_view;
    }

    /**
     * Feeds the banner three drawable resource ids loaded through Glide, with the default page
     * transition and auto-play every 5000 ms (one slide each 5 seconds); start() applies the
     * settings and begins display.
     */
    private void initBanner() {
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        ArrayList<Integer> list = new ArrayList();
        list.add(R.mipmap.banner_one);
        list.add(R.mipmap.banner_two);
        list.add(R.mipmap.banner_three);
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is null until onCreateView has run, hence the check; auto-play resumes here after
        // onStop paused it.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Opens the scanner with startActivity rather than startActivityForResult, so no scan result
     * comes back to this fragment.
     */
    void NeedCamera() {
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer to the dispatcher, which matches request code 1 and routes to
        // NeedCamera, AgainCamera or DeniedCamera.
        FragmentOnePermissionsDispatcher.onRequestPermissionsResult(FragmentOne.this, requestCode, grantResults);
    }

    void RationaleCamera(final PermissionRequest request) {
        // Shows no explanation and re-requests the permission straight away through the request
        // object.
        request.proceed();
    }

    void DeniedCamera() {
    }

    /**
     * Reached after a denial when the system will no longer show a rationale; the positive button
     * opens this app's system settings page so the camera can be granted there, and the negative
     * button only closes the dialog.
     */
    void AgainCamera() {
        new AlertDialog.Builder(getActivity())
                .setMessage("需要“相机”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = AppUtils.getAppDetailSettingIntent(getActivity());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    /**
     * 显示加载框
     */
    public void ShowPregressDialog(Activity activity) {
        // Creates the dialog lazily, only while the activity is still in the stack, and shows it
        // unless it is already visible; exceptions are caught and ignored.
        try {
            if (progressDialog == null && ActivityUtils.isActivityExistsInStack(activity)) {
                progressDialog = new LoadingDialog(activity, R.style.dialog);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as above, but canceledOnTouchOutside is passed to LoadingDialog. An existing dialog is
     * reused as is, so canceledOnTouchOutside only matters when a new one is built.
     */
    public void ShowPregressDialog(Activity activity, boolean canceledOnTouchOutside) {
        try {
            if (progressDialog == null && ActivityUtils.isActivityExistsInStack(activity)) {
                progressDialog = new LoadingDialog(activity, R.style.dialog, canceledOnTouchOutside);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏加载框
     */
    public void DismissPregressDialog(Activity activity) {
        try {
            // Dismisses only while the dialog is visible and its activity is still in the stack;
            // the finally block drops the reference in every case, so the next show call builds a
            // new dialog.
            if (progressDialog != null && progressDialog.isShowing() && ActivityUtils.isActivityExistsInStack(activity)) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }
}
