/*
 * Guards the image picker behind camera, read-storage and write-storage permissions.
 * NeedCameraWithCheck calls RijiActivity.NeedCamera right away when all three are held. Otherwise
 * it hands the activity a resumable request for a rationale or asks the system directly. The
 * system's answer comes back through the activity's onRequestPermissionsResult, which forwards
 * here, and request code 3 links the request to its result.
 */
package com.teldeto.qzyapp.ui.period;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RijiActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDCAMERA = 3;

  private static final String[] PERMISSION_NEEDCAMERA = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RijiActivityPermissionsDispatcher() {
  }

  static void NeedCameraWithCheck(RijiActivity target) {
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

  static void onRequestPermissionsResult(RijiActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.NeedCamera();
      } else {
        // After a denial, a rationale that is no longer offered means the user blocked further
        // prompts, so the settings dialog is shown.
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
   * Keeps only a weak reference, so a pending rationale request does not keep a destroyed activity
   * alive. proceed and cancel do nothing once it is collected.
   */
  private static final class NeedCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<RijiActivity> weakTarget;

    private NeedCameraPermissionRequest(RijiActivity target) {
      this.weakTarget = new WeakReference<RijiActivity>(target);
    }

    @Override
    public void proceed() {
      RijiActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
    }

    @Override
    public void cancel() {
      RijiActivity target = weakTarget.get();
      if (target == null) return;
      target.DeniedCamera();
    }
  }
}
