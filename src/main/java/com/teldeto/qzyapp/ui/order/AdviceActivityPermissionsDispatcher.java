/*
 * Gates the add-image action behind a runtime check for camera, read-storage and write-storage
 * access. NeedPhoteWithCheck opens the picker when all three are held and otherwise asks for them.
 * onRequestPermissionsResult, fed by the activity, then maps the answer to the activity's open,
 * denied or don't-ask-again handler.
 */
package com.teldeto.qzyapp.ui.order;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AdviceActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's answer back to this check in onRequestPermissionsResult.
   */
  private static final int REQUEST_NEEDPHOTE = 2;

  private static final String[] PERMISSION_NEEDPHOTE = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private AdviceActivityPermissionsDispatcher() {
  }

  static void NeedPhoteWithCheck(AdviceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPHOTE)) {
      target.NeedPhote();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPHOTE)) {
        target.RationalePhote(new NeedPhotePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDPHOTE, REQUEST_NEEDPHOTE);
      }
    }
  }

  static void onRequestPermissionsResult(AdviceActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPHOTE:
        // All three must be granted. If any is refused and the system no longer offers a
        // rationale, the user chose not to be asked again, so the settings dialog is shown.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.NeedPhote();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPHOTE)) {
            target.AgainPhote();
          } else {
            target.DeniedPhote();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class NeedPhotePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a closed activity in memory; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<AdviceActivity> weakTarget;

    private NeedPhotePermissionRequest(AdviceActivity target) {
      this.weakTarget = new WeakReference<AdviceActivity>(target);
    }

    @Override
    public void proceed() {
      AdviceActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPHOTE, REQUEST_NEEDPHOTE);
    }

    @Override
    public void cancel() {
      AdviceActivity target = weakTarget.get();
      if (target == null) return;
      target.DeniedPhote();
    }
  }
}
