/*
 * Checks and asks for a group of runtime permissions under one request code, and turns the
 * system's answer into a status. A caller runs check first, which returns GRANTED, SHOW_RATIONALE
 * or REQUIRED_REQUEST and, with autoRequest set, also starts the system prompt. The answer arrives
 * in the activity's permission callback and is passed to handleResult, which returns
 * WRONG_REQUEST_CODE for any other code, so one activity can route several requests.
 */
package permissions.runtime.request.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import permissions.runtime.request.core.result.CheckResult;
import permissions.runtime.request.core.result.RequestResult;

/**
 * A runtime permission request: one or more permissions asked for together under one request code.
 */
public final class PermissionRequest {

    /**
     * handleResult compares the callback's code against this value, so each request in one
     * activity needs its own code.
     */
    private final int requestCode;
    /** check() reports SHOW_RATIONALE when the system says the user should be told why. */
    private final boolean checkRationale;
    /** check() asks for the permissions itself when they are missing and no rationale is due. */
    private final boolean autoRequest;
    private final String[] permissions;

    public PermissionRequest(int requestCode, boolean checkRationale, boolean autoRequest, String[] permissions) {
        this.requestCode = requestCode;
        this.checkRationale = checkRationale;
        this.autoRequest = autoRequest;
        this.permissions = permissions;
    }

    /**
     * GRANTED needs every permission; the rationale flag is gathered only from missing ones.
     * Example: two permissions, one granted and one previously denied with a rationale due, give
     * SHOW_RATIONALE when checkRationale is set; with it unset and autoRequest set, the prompt
     * starts and REQUIRED_REQUEST is returned.
     */
    public CheckResult check(Activity activity) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (granted) {
            return new CheckResult(CheckResult.GRANTED);
        }
        // A due rationale comes before autoRequest, so no prompt starts here; the caller must call
        // request after explaining.
        if (checkRationale && rationale) {
            return new CheckResult(CheckResult.SHOW_RATIONALE);
        }
        if (autoRequest) {
            request(activity);
        }
        // Returned whether or not a prompt was started; with autoRequest unset the caller must
        // call request itself.
        return new CheckResult(CheckResult.REQUIRED_REQUEST);
    }

    public void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Only grantResults decide GRANTED; the permission names are taken from this request, not from
     * the callback.
     */
    public RequestResult handleResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return new RequestResult(RequestResult.WRONG_REQUEST_CODE);
        }
        // An empty result means the request was cancelled: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return new RequestResult(RequestResult.GRANTED);
        }
        // A permission still missing with no rationale due means the system will not prompt again,
        // so the first such one gives NEVER_ASK_AGAIN; otherwise the denial is DENIED.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return new RequestResult(RequestResult.NEVER_ASK_AGAIN);
            }
        }
        return new RequestResult(RequestResult.DENIED);
    }
}
