package app.permission;

import android.app.Activity;

import app.permission.model.PermissionRequestCode;
import app.permission.model.PermissionResult;

import h.j_2;
import h.o.a.b;

public interface PermissionRequester {

    /**
     * The tracker passes its permissionRequestCode here and null for both dialog infos.
     */
    boolean requestPermissions(
            Activity activity,
            String[] permissions,
            b<? super PermissionResult, j_2> permissionResultCallback,
            PermissionRequestCode explanationDialogInfo,
            PermissionRequestCode deniedDialogInfo,
            Integer requestCode
    );

    Boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

}
