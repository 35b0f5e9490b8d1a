/*
 * Runs the sign-in screen. It collects a user id, password and role, checks them, and posts them
 * to loginApp. The first call uses stage 0, with the stored location or the device id as deviceId.
 * If the server reports the user as unverified, an OTP dialog collects a code and sends it again
 * as deviceId with stage 1. On success, session values go into preferences, the role configuration
 * is fetched (falling back to the cached copy), and MainActivity replaces this screen. The fields
 * below carry state between the click handler, the network callbacks and the OTP dialog.
 */
package com.v2s.r1v2.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RolesAdapter
import app.api.ApiClient
import app.location.tracker.LocationTracker
import app.location.tracker.config.TrackerConfig
import app.location.tracker.impl.LocationTrackerImpl
import app.ui.*
import app.ui.handlers.ClearOtpErrorCallback
import app.ui.handlers.DismissAlertAction
import app.ui.handlers.LoginLocationCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.v2s.r1v2.models.Configuration
import com.v2s.r1v2.models.Login
import com.v2s.r1v2.models.Roles
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import kotlinx.android.synthetic.main.dialog_otp.view.*
import permissions.runtime.request.core.result.CheckResult

class LoginActivity : BaseActivity() {

    /**
     * Read from the input fields on each login click and reused unchanged on the OTP stage; both
     * are saved to preferences only after a verified success.
     */
    private var username: String = ""
    private var password: String = ""
    /**
     * Set only by onRoleSelected; while it is empty, validation stops at the role field.
     */
    private var roleValue: String = ""
    /**
     * Holds the stored location, ANDROID_ID or the typed OTP, depending on the stage being sent.
     */
    @JvmField var deviceId: String = ""

    /**
     * Assigned only when an unverified response builds the OTP dialog. The stage-1 failure branch
     * reads it, which works because loginStage becomes 1 only from that dialog's submit button.
     */
    lateinit var otpDialogView: View
    @JvmField val locationTracker: LocationTracker = LocationTrackerImpl()
    /**
     * 0 for the credential stage and 1 for the OTP stage; each login click resets it to 0.
     */
    private var loginStage: Int = 0
    /**
     * A no-op until an OTP dialog exists, then replaced by an action that closes it. A successful
     * login calls it so any open OTP dialog is closed first.
     */
    private var onDialogDismiss: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setupToolbar(R.string.signin)
        this.applyStatusBarTint()

        tintTextInputLayout(tilUser, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilPass, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilRole, adjustLightness(getPrimaryColor(), 0.2f))

        fabLogin.backgroundTintList = ColorStateList.valueOf(adjustLightness(getPrimaryColor(), 0.2f))

        fabLogin.setOnClickListener { onLoginClicked(this, it) }

        // Not focusable, so a tap opens the roles sheet instead of the keyboard.
        etRole.isFocusable = false
        etRole.isClickable = true

        val rolesBottomSheet = BottomSheetDialog(this)

        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)

        rolesBottomSheet.setContentView(view)

        // The first entry of the role list is not offered for selection
        val allRoles = getAllRoles().drop(1).toMutableList()

        // The adapter and onRoleSelected share the same trimmed list, so the index read from a
        // clicked view's tag points at the row that was shown.
        val rolesAdapter =
            RolesAdapter(allRoles) { onRoleSelected(allRoles, this, rolesBottomSheet, it) }

        view.rvBottomSheet.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view.rvBottomSheet.adapter = rolesAdapter

        etRole.setOnClickListener { onRoleFieldClicked(rolesBottomSheet, it) }
        tilRole.setEndIconOnClickListener { onRoleIconClicked(rolesBottomSheet, it) }

        // An error clears once the field has text; clearing the field again does not bring the
        // error back.
        etUser.addAfterTextChangedListener { if (it.isNotEmpty()) tilUser.isErrorEnabled = false }
        etPass.addAfterTextChangedListener { if (it.isNotEmpty()) tilPass.isErrorEnabled = false }
        etRole.addAfterTextChangedListener { if (it.isNotEmpty()) tilRole.isErrorEnabled = false }

        // GRANTED starts tracking at once and SHOW_RATIONALE shows the explanation dialog; any
        // other status does nothing here.
        val permission = locationRequest.check(this)

        if (permission.status == CheckResult.GRANTED)
            onPermissionGranted()

        if (permission.status == CheckResult.SHOW_RATIONALE)
            showPermissionDialog(this, R.string.msg_permission_location, true, false, false, 12, null)
    }

    override fun onPermissionGranted() {
        locationTracker.startTracking(this, TrackerConfig(), LoginLocationCallback(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The tracker sees the result first. The base class handles it only when the tracker
        // returns false or null, since `!= true` also covers a null Boolean.
        if (locationTracker.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            ) != true
        )
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Checks run in order: network, user id, password, role. Only the first failing field gets an
     * error; with no network no field is marked.
     */
    private fun onLoginClicked(activity: LoginActivity, view: View) {
        activity.hideKeyboard()
        activity.username = activity.etUser.text.toString()
        activity.password = activity.etPass.text.toString()

        val tilUser = activity.tilUser
        val tilPass = activity.tilPass
        val tilRole = activity.tilRole

        /**
         * Check for validation
         */
        val isValid =
            when {
                activity.isNetworkAvailable(true) -> {
                    when {
                        activity.username.isEmpty() -> {
                            tilUser.error = "Please enter user id"
                            false
                        }
                        activity.password.isEmpty() -> {
                            tilPass.error = "Please enter password"
                            false
                        }
                        activity.roleValue.isEmpty() -> {
                            tilRole.error = "Please select role"
                            false
                        }
                        else -> {
                            true
                        }
                    }
                }
                else -> {
                    false
                }
            }

        if (isValid) {
            // The OTP stage sends the OTP as deviceId, so the first stage starts again from the
            // location, or from the device id when there is none.
            activity.deviceId = SessionPrefsKt.getPrefs().getString("LOCATION", "") ?: ""
            // Starts a fresh first stage even if an earlier OTP attempt left the stage at 1.
            activity.loginStage = 0
            activity.performLogin(true)
        }
    }

    private fun performLogin(showProgress: Boolean) {
        if (isNetworkAvailable(true)) {
            // No stored location: falls back to ANDROID_ID.
            if (deviceId == "")
                deviceId = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )

            val apiService = ApiClient.instance.apiService
            // Progress is shown only when requested. The OTP stage passes false because the OTP
            // dialog shows its own spinner. Any stream error goes to showErrorDialog.
            compositeDisposable.add(
                apiService.loginApp(username, password, roleValue, deviceId, loginStage, SessionPrefsKt.getDomain())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        if (showProgress) this@LoginActivity.showProgress()
                    }.doOnTerminate {
                        hideProgress()
                    }
                    .subscribe({
                        onLoginResponse(this, it)
                    }, {
                        showErrorDialog(it, this)
                    })
            )
        }
    }

    /**
     * Three outcomes. Status 1 and verified goes to the white-label check. Status 1 but unverified
     * opens the OTP dialog. Any other status shows the server message, either in the OTP field or
     * in a dialog.
     */
    private fun onLoginResponse(activity: LoginActivity, result: Login) {
        if (result.status == 1) {
            if (result.isVerified) {
                // The response flag must agree with the app's flag. For example, a response of 1
                // with a white-label app passes, and 0 with a non-white-label app also passes; a
                // mismatch is treated as an invalid login.
                if ((result.isWhiteLabel == 1) == SessionPrefsKt.isWhiteLabel()) {
                    SessionPrefsKt.getPrefs().edit().putBoolean("is_user_login_to_classified", true).apply()
                    // Blank values are skipped, so values stored earlier for these keys are kept.
                    if (!activity.username.isBlank())
                        SessionPrefsKt.getPrefs().edit().putString("USERNAME", activity.username).apply()
                    SessionPrefsKt.setPassword(activity.password)
                    if (!result.name.isBlank())
                        SessionPrefsKt.getPrefs().edit().putString("NAME", result.name).apply()
                    if (!result.memberID.isBlank())
                        SessionPrefsKt.getPrefs().edit().putString("MEMBER_ID", result.memberID).apply()
                    if (!result.mobile.isBlank())
                        SessionPrefsKt.getPrefs().edit().putString("MOBILE", result.mobile).apply()
                    SessionPrefsKt.setCompanyNews(result.companyNews)
                    val token = result.ac

                    SessionPrefsKt.getPrefs().edit().putString("SECURITY_TOKEN", token).apply()

                    // Closes the OTP dialog when login succeeded through the OTP stage.
                    activity.onDialogDismiss()
                    if (activity.isNetworkAvailable(true)) {
                        activity.compositeDisposable.add(
                            ApiClient.instance.apiService.getAppStartWithRole(SessionPrefsKt.getDomain(), activity.roleValue)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { activity.showProgress() }
                                .doOnTerminate { activity.hideProgress() }
                                .subscribe({
                                    onConfigResponse(activity, it)
                                }, {
                                    onConfigError(it)
                                })
                        )
                    }
                } else {
                    activity.showMessageDialog("Invalid Login", InvalidLoginDismissAction())
                }
            } else {
                // Each unverified response builds a new dialog and replaces otpDialogView;
                // onDialogDismiss then targets the newest one.
                val builder = AlertDialog.Builder(activity)
                activity.otpDialogView = View.inflate(activity, R.layout.dialog_otp, null)
                builder.setView(activity.otpDialogView)

                tintTextInputLayout(activity.otpDialogView.tilOtp, adjustLightness(getPrimaryColor(), 0.2f))

                activity.otpDialogView.etOTP.addAfterTextChangedListener(ClearOtpErrorCallback(activity))

                activity.otpDialogView.btnSubmit.setOnClickListener {
                    val inputManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(
                        activity.otpDialogView.etOTP.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    // An empty code sets an error and sends nothing.
                    if (activity.otpDialogView.etOTP.text.toString().isNotEmpty()) {
                        // The OTP is sent in place of the device id on the second login stage
                        activity.deviceId = activity.otpDialogView.etOTP.text.toString()
                        activity.loginStage = 1
                        activity.otpDialogView.progressBar1.indeterminateTintList =
                            ColorStateList.valueOf(
                                adjustLightness(getPrimaryColor(),
                                    0.3f
                                )
                            )
                        activity.otpDialogView.progress1.show()
                        activity.performLogin(false)
                    } else
                        activity.otpDialogView.tilOtp.error = "Please enter otp"
                }

                activity.otpDialogView.btnClose.setOnClickListener { activity.onDialogDismiss() }
                // The dialog cannot be cancelled by the user, so it closes only through the close
                // button or a successful login.
                builder.setCancelable(false)
                val alertDialog = builder.create()
                alertDialog.show()

                activity.onDialogDismiss = DismissAlertAction(alertDialog)
            }
        } else {
            // A failure on the OTP stage shows the message under the OTP field and stops the
            // spinner, leaving the dialog open for another try.
            if (activity.loginStage == 1) {
                activity.otpDialogView.tilOtp.error = result.msg
                activity.otpDialogView.progress1.hide()
            } else activity.showMessageDialog(
                result.msg,
                MessageDismissAction()
            )
        }
    }

    private fun onConfigResponse(activity: LoginActivity, response: JsonObject) {
        // A response with status 1 is parsed and also cached as raw JSON. Any other status
        // replaces config with the cached copy, which may come from an earlier session.
        config = Gson().fromJson(response, Configuration::class.java)
        if (config.status == 1) {
            SessionPrefsKt.setConfiguration(response.toString())
        } else {
            config = Gson().fromJson(SessionPrefsKt.getConfiguration(), Configuration::class.java)
        }

        // The background image is stored from whichever configuration was chosen; then
        // MainActivity starts and this activity finishes, so back does not return to login.
        SessionPrefsKt.setBackgroundImage(config.bGImg)
        with(activity) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * On a request or parse failure, the cached configuration is loaded and the error is shown;
     * the user stays on this screen.
     */
    private fun onConfigError(e: Throwable) {
        config = Gson().fromJson(SessionPrefsKt.getConfiguration(), Configuration::class.java)
        showErrorDialog(e, this)
    }

    private fun onRoleFieldClicked(rolesBottomSheet: BottomSheetDialog, view: View) {
        rolesBottomSheet.show()
    }

    private fun onRoleIconClicked(rolesBottomSheet: BottomSheetDialog, view: View) {
        rolesBottomSheet.show()
    }

    private fun onRoleSelected(list: List<Roles>, activity: LoginActivity, rolesBottomSheet: BottomSheetDialog, v: View) {
        // The row's tag must hold an Int position into the trimmed list.
        val index = v.tag as Int
        val item = list[index]

        // The role key is saved only when it is not blank; the role value and the displayed name
        // are always updated.
        if (!item.key.isBlank())
            SessionPrefsKt.getPrefs().edit().putString("ROLE", item.key).apply()
        activity.roleValue = item.value
        activity.etRole.setText(item.name)
        rolesBottomSheet.dismiss()
    }

    /**
     * A dismiss action with an empty body: closing the invalid-login message changes no state.
     */
    private class InvalidLoginDismissAction : () -> Unit {

        override fun invoke() {
        }
    }

    /**
     * Same as above for server messages; closing the dialog leaves the form as it was.
     */
    private class MessageDismissAction : () -> Unit {

        override fun invoke() {
        }

    }
}
