/*
 * A base activity that makes the status bar translucent on creation and manages one loading
 * dialog. The ShowPregressDialog variants create that dialog lazily in progressDialog and show it
 * if it is hidden. DismissPregressDialog hides it and clears the field in every case, so the next
 * show builds a new dialog.
 */
package com.teldeto.qzyapp.base;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;

public class BaseActivity extends Activity {
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setTranslucentDiff(this);

    }

    /**
     * Creates the dialog only while activity is in the activity stack; otherwise the field stays
     * null, the show step throws, and the empty catch leaves nothing shown.
     */
    public void ShowPregressDialog(Activity activity) {

        try {
            if (progressDialog == null) {
                if (ActivityUtils.isActivityExistsInStack(activity)) {
                    progressDialog = new LoadingDialog(activity, R.style.dialog);
                }
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Works like the one-argument form, but the flag sets outside-touch cancelling only on a newly
     * created dialog; an existing one keeps its setting.
     */
    public void ShowPregressDialog(Activity activity, boolean mcanceledOnTouchOutside) {

        try {
            if (progressDialog == null) {
                if (ActivityUtils.isActivityExistsInStack(activity)) {
                    progressDialog = new LoadingDialog(activity, R.style.dialog, mcanceledOnTouchOutside);
                }
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }


    }

    public void DismissPregressDialog(Activity activity) {

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    if (ActivityUtils.isActivityExistsInStack(activity)) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            progressDialog = null;
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
