/*
 * Contract for asking for runtime permissions: requestPermissions takes the permissions, a
 * callback that receives a PermissionResult, two optional dialog infos and a request code, and
 * onRequestPermissionsResult accepts the activity's raw result for routing.
 */
package app.permission;

import android.app.Activity;

import app.permission.model.PermissionRequestCode;
import app.permission.model.PermissionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PermissionRequester {

    boolean requestPermissions(
            Activity activity,
            String[] permissions,
            Function1<? super PermissionResult, Unit> permissionResultCallback,
            PermissionRequestCode explanationDialogInfo,
            PermissionRequestCode deniedDialogInfo,
            Integer requestCode
    );

    Boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

}
