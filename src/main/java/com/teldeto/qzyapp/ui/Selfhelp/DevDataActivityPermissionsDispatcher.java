/*
 * Routes camera-permission checks for DevDataActivity. NeedCameraWithCheck runs the scan at once,
 * hands a pending request to the activity's rationale method, or asks the system.
 * onRequestPermissionsResult then turns the system's answer into a call to the scan, the settings
 * prompt or the denial method. Both paths share request code 4 and the single CAMERA permission,
 * so the activity must forward its result callback here for a grant to take effect.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DevDataActivityPermissionsDispatcher {

  /**
   * Only results carrying this code are handled; any other code falls through the switch
   * unchanged.
   */
  private static final int REQUEST_NEEDCAMERA = 4;

  private static final String[] PERMISSION_NEEDCAMERA = new String[] {"android.permission.CAMERA"};

  private DevDataActivityPermissionsDispatcher() {
  }

  static void NeedCameraWithCheck(DevDataActivity target) {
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

  static void onRequestPermissionsResult(DevDataActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.NeedCamera();
        } else {
          // A refusal with no rationale to show is treated as permanent, so the user is sent
          // toward settings instead.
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
     * Held weakly so that a pending request does not keep a finished activity alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<DevDataActivity> weakTarget;

    private NeedCameraPermissionRequest(DevDataActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      DevDataActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
    }

    @Override
    public void cancel() {
      DevDataActivity target = weakTarget.get();
      if (target == null) return;
      target.DeniedCamera();
    }
  }
}
