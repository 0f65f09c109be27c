/*
 * Routes the camera and location permission checks for MapMainActivity. Each WithCheck method runs
 * the activity's action when the permission is held. When the system says to explain, it passes a
 * request object to the activity's rationale method; otherwise it asks the system directly.
 * onRequestPermissionsResult, which the activity must forward, maps the result back to the action,
 * to the Again method when the user chose not to be asked, or to the Denied method.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapMainActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDCAMERA = new String[] {Manifest.permission.CAMERA};

  /**
   * Request codes 5 and 6 tell the two flows apart in onRequestPermissionsResult, so they must
   * stay distinct.
   */
  private static final int REQUEST_NEEDCAMERA = 5;

  /**
   * hasSelfPermissions passes only when both fine and coarse location are granted.
   */
  private static final String[] PERMISSION_NEEDLOCATION = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private static final int REQUEST_NEEDLOCATION = 6;

  private MapMainActivityPermissionsDispatcher() {
  }

  static void NeedCameraWithCheck(MapMainActivity target) {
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

  static void NeedLocationWithCheck(MapMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDLOCATION)) {
      target.NeedLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOCATION)) {
        target.RationaleLocation(new NeedLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(MapMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.NeedCamera();
        } else {
          // After a denial, a false rationale flag means the user chose not to be asked again, so
          // only settings can grant the permission.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCAMERA)) {
            target.AgainCamera();
          } else {
            target.DeniedCamera();
          }
        }
        break;
      case REQUEST_NEEDLOCATION:
        // A grant runs NeedLocation straight from the result, without a second check.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.NeedLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDLOCATION)) {
            target.AgainLocation();
          } else {
            target.DeniedLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * The weak reference keeps a pending request from holding the activity alive, and proceed and
   * cancel return quietly once it has been collected.
   */
  private static final class NeedCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<MapMainActivity> weakTarget;

    private NeedCameraPermissionRequest(MapMainActivity target) {
      this.weakTarget = new WeakReference<MapMainActivity>(target);
    }

    @Override
    public void proceed() {
      MapMainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA);
    }

    @Override
    public void cancel() {
      MapMainActivity target = weakTarget.get();
      if (target == null) return;
      target.DeniedCamera();
    }
  }

  /**
   * Same as the camera request, for the two location permissions, with cancel leading to
   * DeniedLocation.
   */
  private static final class NeedLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<MapMainActivity> weakTarget;

    private NeedLocationPermissionRequest(MapMainActivity target) {
      this.weakTarget = new WeakReference<MapMainActivity>(target);
    }

    @Override
    public void proceed() {
      MapMainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION);
    }

    @Override
    public void cancel() {
      MapMainActivity target = weakTarget.get();
      if (target == null) return;
      target.DeniedLocation();
    }
  }
}
