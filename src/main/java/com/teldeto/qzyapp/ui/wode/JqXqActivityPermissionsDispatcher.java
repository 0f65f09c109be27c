/*
 * Routes the camera permission check for JqXqActivity. NeedCameraWithCheck either calls NeedCamera
 * at once, hands a NeedCameraPermissionRequest to RationaleCamera, or asks the system directly.
 * The activity's onRequestPermissionsResult then feeds the answer back here, matched by the shared
 * request code.
 */
package com.teldeto.qzyapp.ui.wode;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class JqXqActivityPermissionsDispatcher {
    /**
     * Request code used by both request paths. onRequestPermissionsResult ignores any other code.
     */
    private static final int REQUEST_NEEDCAMERA = 9;

    private static final String[] PERMISSION_NEEDCAMERA = new String[]{"android.permission.CAMERA"};

    private JqXqActivityPermissionsDispatcher() {
    }

    static void NeedCameraWithCheck(JqXqActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCAMERA)) {
            target.NeedCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
                target.RationaleCamera(new NeedCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(JqXqActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedCamera();
                } else {
                    // After a denial, no rationale means further prompts are blocked, so
                    // AgainCamera points the user to settings. Otherwise DeniedCamera receives the
                    // denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
                        target.AgainCamera();
                    } else {
                        target.DeniedCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive. Once the
         * activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<JqXqActivity> weakTarget;

        private NeedCameraPermissionRequest(JqXqActivity target) {
            this.weakTarget = new WeakReference<JqXqActivity>(target);
        }

        public void proceed() {
            JqXqActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
            }
        }

        public void cancel() {
            JqXqActivity target = this.weakTarget.get();
            if (target != null) {
                target.DeniedCamera();
            }
        }
    }
}
