/*
 * Runs the camera permission flow for FragmentOne. NeedCameraWithCheck either runs the camera
 * action directly, hands a request object to the fragment's rationale callback, or asks the
 * system. onRequestPermissionsResult then maps the system's answer back to the fragment's
 * callbacks. Request code 1 ties a request to its result, and any other code is ignored.
 */
package com.teldeto.qzyapp.ui.Fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FragmentOnePermissionsDispatcher {
    private static final int REQUEST_NEEDCAMERA = 1;

    private static final String[] PERMISSION_NEEDCAMERA = new String[]{"android.permission.CAMERA"};

    private FragmentOnePermissionsDispatcher() {
    }

    static void NeedCameraWithCheck(FragmentOne target) {
        // Three outcomes: if the permission is already granted, NeedCamera runs at once; if it was
        // denied before but may still be asked, RationaleCamera decides whether to proceed;
        // otherwise the system prompt is shown and its answer arrives in
        // onRequestPermissionsResult.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDCAMERA)) {
            target.NeedCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
            target.RationaleCamera(new NeedCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
        }
    }

    static void onRequestPermissionsResult(FragmentOne target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCAMERA:
                // If granted, the camera action runs. On denial with no rationale allowed, the
                // system will not ask again, so AgainCamera points to settings; otherwise
                // DeniedCamera is called.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedCamera();
                } else {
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

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; once it has been
     * collected, proceed and cancel return without doing anything.
     */
    private static final class NeedCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<FragmentOne> weakTarget;

        private NeedCameraPermissionRequest(FragmentOne target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentOne target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
        }

        @Override
        public void cancel() {
            FragmentOne target = weakTarget.get();
            if (target == null) return;
            target.DeniedCamera();
        }
    }
}
