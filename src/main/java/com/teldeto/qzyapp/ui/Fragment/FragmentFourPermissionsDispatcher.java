/*
 * Gates FragmentFour's camera action on the CAMERA permission. NeedCameraWithCheck runs NeedCamera
 * at once if the permission is held; otherwise it requests it, going through RationaleCamera first
 * when a rationale should be shown. onRequestPermissionsResult maps the reply for request code 0
 * to NeedCamera, AgainCamera or DeniedCamera.
 */
package com.teldeto.qzyapp.ui.Fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final  class FragmentFourPermissionsDispatcher {
  private static final int REQUEST_NEEDCAMERA = 0;

  private static final String[] PERMISSION_NEEDCAMERA = new String[] {"android.permission.CAMERA"};

  private FragmentFourPermissionsDispatcher() {
  }

  static void NeedCameraWithCheck(FragmentFour target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDCAMERA)) {
      target.NeedCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
        target.RationaleCamera(new NeedCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(FragmentFour target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.NeedCamera();
      } else {
          // A denial with no rationale to show goes to AgainCamera; a denial that may still be
          // asked about again goes to DeniedCamera.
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
     * A weak reference, so a pending request does not keep the fragment reachable. proceed and
     * cancel do nothing once the fragment is gone.
     */
    private final WeakReference<FragmentFour> weakTarget;

    private NeedCameraPermissionRequest(FragmentFour target) {
      this.weakTarget = new WeakReference<FragmentFour>(target);
    }

    @Override
    public void proceed() {
      FragmentFour target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
    }

    @Override
    public void cancel() {
      FragmentFour target = weakTarget.get();
      if (target == null) return;
      target.DeniedCamera();
    }
  }
}
