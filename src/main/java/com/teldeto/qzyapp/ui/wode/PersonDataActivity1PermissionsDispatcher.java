/*
 * Guards PicNeed in PersonDataActivity1 behind the camera and storage permissions. It calls
 * PicNeed directly when they are held. Otherwise it asks the activity for a rationale or requests
 * them. onRequestPermissionsResult then calls PicNeed, PicAgain or PicDenied.
 */
package com.teldeto.qzyapp.ui.wode;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonDataActivity1PermissionsDispatcher {
    private static final int REQUEST_PICNEED = 10;

    private static final String[] PERMISSION_PICNEED = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PersonDataActivity1PermissionsDispatcher() {
    }

    /**
     * If a rationale is due, the activity receives a PermissionRequest and decides whether to
     * proceed.
     */
    static void PicNeedWithCheck(PersonDataActivity1 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICNEED)) {
            target.PicNeed();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICNEED)) {
                target.PicRationale(new PicNeedPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PICNEED, REQUEST_PICNEED);
            }
        }
    }

    /**
     * Ignores every request code except REQUEST_PICNEED. PicNeed runs only if every entry in
     * grantResults is granted.
     */
    static void onRequestPermissionsResult(PersonDataActivity1 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PICNEED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.PicNeed();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICNEED)) {
                        target.PicAgain();
                    } else {
                        target.PicDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly, so a pending request does not keep a destroyed activity alive.
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class PicNeedPermissionRequest implements PermissionRequest {
        private final WeakReference<PersonDataActivity1> weakTarget;

        private PicNeedPermissionRequest(PersonDataActivity1 target) {
            this.weakTarget = new WeakReference<PersonDataActivity1>(target);
        }

        @Override
        public void proceed() {
            PersonDataActivity1 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PICNEED, REQUEST_PICNEED);
        }

        @Override
        public void cancel() {
            PersonDataActivity1 target = weakTarget.get();
            if (target == null) return;
            target.PicDenied();
        }
    }
}
