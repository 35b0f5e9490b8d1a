/*
 * Runs runtime permission requests for an activity and reports outcomes through one stored
 * callback. requestPermissions records the callback and request code in the object's shared state.
 * It then either reports everything as granted at once, shows an explanatory dialog, or asks the
 * system. onRequestPermissionsResult must later be given the system's answer, and it forwards only
 * results whose id matches the most recently stored code. Since this state exists once per
 * process, a new request replaces the callback and code of any earlier request still pending.
 */
package app.permission.handler

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionRequester
import app.permission.model.PermissionRequestCode
import app.permission.model.PermissionResult
import com.v2s.r2v2.R

object PermissionHandler : PermissionRequester {
    /**
     * Defaults to 8102 and is overwritten on each request on API 23 and above, so a result is
     * matched only against the latest request.
     */
    private var REQUEST_PERMISSION_CODE = 8102
    private var callback: ((PermissionResult) -> Unit)? = null

    private class DialogClickListener(
        private val requestType: Int,
        private val requestId: Int,
        private val activity: Activity,
        private val permissions: Array<String>,
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Type 0 buttons only close the dialog; any other type asks the system for the stored
            // permissions under requestId.
            if (requestType == 0)
                dialog?.dismiss()
            else
                ActivityCompat.requestPermissions(activity, permissions, requestId)
        }
    }

    private fun showRationaleDialog(
        activity: Activity,
        rationaleCode: PermissionRequestCode,
        permissions: Array<String>,
        requestId: Int,
        okOnly: Boolean = true,
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(null)
        builder.setMessage(null)

        // Every call in this object leaves okOnly at its default of true, so the dialog has a
        // single button that just dismisses it without requesting anything.
        if (okOnly) {
            builder.setPositiveButton(
                activity.getString(R.string.permission_request_explanation_btn_ok_text),
                DialogClickListener(0, requestId, activity, permissions)
            )
        } else {
            builder.setPositiveButton(
                activity.getString(R.string.permission_request_explanation_btn_grant_text),
                DialogClickListener(1, requestId, activity, permissions)
            )
            builder.setNegativeButton(
                activity.getString(R.string.permission_request_explanation_btn_deny_text),
                null
            )
        }

        builder.create().show()
    }

    override fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        callback: ((PermissionResult) -> Unit)?,
        firstRequestCode: PermissionRequestCode?,
        rationaleCode: PermissionRequestCode?,
        requestId: Int?,
    ): Boolean {
        val newPermissions = ArrayList<String>()
        var shouldRequest = false
        // Check if version support run-time permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.callback = callback
            REQUEST_PERMISSION_CODE = requestId ?: 8102

            // The first pass only decides whether any permission is missing; the next pass
            // collects exactly the missing ones.
            permissions.forEach { permission ->
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) shouldRequest =
                    true
            }
            if (shouldRequest) {
                permissions.forEach { permission ->
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) newPermissions.add(
                        permission
                    )
                }
                if (newPermissions.isNotEmpty()) {
                    var showRationale = false
                    newPermissions.forEach {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                it
                            )
                        ) showRationale = true
                    }
                    // With no rationale pending and a first-request code given, the dialog is
                    // shown and true is returned even though the callback has not been invoked.
                    if (!showRationale && firstRequestCode != null) {
                        showRationaleDialog(
                            activity,
                            firstRequestCode,
                            newPermissions.toTypedArray(),
                            REQUEST_PERMISSION_CODE
                        )
                        return true
                    } else {
                        if (showRationale && rationaleCode != null)
                            showRationaleDialog(
                                activity,
                                rationaleCode,
                                newPermissions.toTypedArray(),
                                REQUEST_PERMISSION_CODE
                            )
                        else
                            ActivityCompat.requestPermissions(
                                activity,
                                permissions,
                                REQUEST_PERMISSION_CODE
                            )
                    }
                    // False means the answer arrives later through onRequestPermissionsResult. The
                    // system request above uses the full original array, not just the missing
                    // permissions, so the result covers every requested permission.
                    return false
                }
            }
        }
        // Reached below API 23 or when nothing is missing: every permission is reported as
        // granted. Below API 23 the code reported is whatever the previous request stored.
        val result = mutableMapOf<String, Int>()
        permissions.forEach {
            result[it] = PackageManager.PERMISSION_GRANTED
        }
        callback?.invoke(
            PermissionResult(
                result,
                REQUEST_PERMISSION_CODE
            )
        )
        return true
    }

    override fun onRequestPermissionsResult(
        requestId: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean? {
        // A foreign request id returns false so the caller can route the result elsewhere.
        if (requestId != REQUEST_PERMISSION_CODE)
            return false

        val result = mutableMapOf<String, Int>()
        // Pairs names and results by position, so grantResults must be at least as long as
        // permissions.
        for (i in permissions.indices) {
            result[permissions[i]] = grantResults[i]
        }
        callback?.invoke(
            PermissionResult(
                result,
                REQUEST_PERMISSION_CODE
            )
        )
        return true
    }
}
