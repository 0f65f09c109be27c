/*
 * Decides, for StartActivity, whether a camera-only or a camera-plus-location action may run now,
 * needs a rationale first, or must ask the system. NeedcameraWithCheck and NeedLAWithCheck run the
 * action at once when every permission in their set is held. Otherwise they either give
 * StartActivity a PermissionRequest for its rationale UI or call requestPermissions with their own
 * request code. StartActivity must pass its permission results to onRequestPermissionsResult,
 * which uses those codes to pick the action, the denied handler or the never-ask-again handler.
 */
package com.teldeto.qzyapp.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {

    private static final String[] PERMISSION_NEEDCAMERA = new String[] {"android.permission.CAMERA"};

    /**
     * Request codes 7 and 8 are what onRequestPermissionsResult switches on, so they must stay
     * distinct from each other and from any other code StartActivity requests with.
     */
    private static final int REQUEST_NEEDCAMERA = 7;

    /**
     * Both location permissions come with the camera here, so NeedLA runs only when all three are
     * granted.
     */
    private static final String[] PERMISSION_NEEDLA = new String[] {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_NEEDLA = 8;

    private StartActivityPermissionsDispatcher() {
    }

    static void NeedcameraWithCheck(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCAMERA)) {
            target.Needcamera();
        } else {
            // Reached only when something is missing; the rationale callback holds off the system
            // prompt until StartActivity calls proceed or cancel on the request object.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
                target.Rationalecamera(new NeedcameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
            }
        }
    }

    static void NeedLAWithCheck(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLA)) {
            target.NeedLA();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLA)) {
                target.RationaleLA(new NeedLAPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDLA, REQUEST_NEEDLA);
            }
        }
    }

    static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.Needcamera();
                } else {
                    // After a refusal, a false rationale answer means the user chose not to be
                    // asked again, so Againcamera is called instead of Deniedcamera.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
                        target.Againcamera();
                    } else {
                        target.Deniedcamera();
                    }
                }
                break;
            case REQUEST_NEEDLA:
                // For the three-permission set, camera granted but fine location refused still
                // fails this check and ends in AgainLA or DeniedLA.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedLA();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLA)) {
                        target.AgainLA();
                    } else {
                        target.DeniedLA();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedcameraPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale prompt does not keep a finished StartActivity alive;
         * proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<StartActivity> weakTarget;

        private NeedcameraPermissionRequest(StartActivity target) {
            this.weakTarget = new WeakReference<StartActivity>(target);
        }

        @Override
        public void proceed() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
        }

        @Override
        public void cancel() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale is reported like a refusal after asking, never as the
            // never-ask-again case.
            target.Deniedcamera();
        }
    }

    private static final class NeedLAPermissionRequest implements PermissionRequest {

        private final WeakReference<StartActivity> weakTarget;

        private NeedLAPermissionRequest(StartActivity target) {
            this.weakTarget = new WeakReference<StartActivity>(target);
        }

        @Override
        public void proceed() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDLA, REQUEST_NEEDLA);
        }

        @Override
        public void cancel() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            target.DeniedLA();
        }
    }
}
