/*
 * Screen that lets the signed-in user change their password. onCreate tints the three fields and
 * the button, attaches watchers that clear a field's error once it has text, and wires Proceed to
 * onProceedClick. That method reads the fields, checks the network and validates the input, then
 * sends the change together with the session username, domain and token. The request runs on the
 * io scheduler and its result is observed on the main thread. The progress overlay shows on
 * subscribe and hides in doFinally. On success the stored session password is updated, and the
 * screen closes with RESULT_OK when the user confirms the dialog.
 */
package com.v2s.r1v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r1v2.models.BaseResponse;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.api.ApiClient;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Hold the values read at the last Proceed tap. newPassword is read again in the response
     * handler to store it, so it must stay unchanged while a request is pending.
     */
    public String currentPassword = "";
    public String newPassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupToolbar and the lookups below, which all resolve views from this
        // layout.
        setContentView(R.layout.activity_change_password);

        setupToolbar(R.string.change_password);
        AppUtilsKt.applyStatusBarTint(this);

        TextInputLayout tilCurPass = (TextInputLayout) findViewById(ViewIds.tilCurPass);
        // Each field is tinted with the primary colour, lightness-adjusted by 0.2.
        AppUtilsKt.tintTextInputLayout(tilCurPass, AppUtilsKt.adjustLightness(AppUtilsKt.getPrimaryColor(), 0.2f));

        TextInputLayout tilNewPass = (TextInputLayout) findViewById(ViewIds.tilNewPass);
        AppUtilsKt.tintTextInputLayout(tilNewPass, AppUtilsKt.adjustLightness(AppUtilsKt.getPrimaryColor(), 0.2f));

        TextInputLayout tilConfPass = (TextInputLayout) findViewById(ViewIds.tilConfPass);
        AppUtilsKt.tintTextInputLayout(tilConfPass, AppUtilsKt.adjustLightness(AppUtilsKt.getPrimaryColor(), 0.2f));

        ((MaterialButton) findViewById(ViewIds.btnProceed)).setBackgroundTintList(AppUtilsKt.getPrimaryColorList());

        TextInputEditText etCurrentPassword = (TextInputEditText) findViewById(ViewIds.etCurrentPassword);
        Intrinsics.checkNotNullExpressionValue(etCurrentPassword, "etCurrentPassword");
        // The watchers only clear an error once the text becomes non-empty; emptying a field again
        // does not bring an error back.
        AppUtilsKt.addAfterTextChangedListener(etCurrentPassword, new CurrentPasswordWatcher());

        TextInputEditText etNewPass = (TextInputEditText) findViewById(ViewIds.etNewPass);
        Intrinsics.checkNotNullExpressionValue(etNewPass, "etNewPass");
        AppUtilsKt.addAfterTextChangedListener(etNewPass, new NewPasswordWatcher());

        TextInputEditText etConfPass = (TextInputEditText) findViewById(ViewIds.etConfPass);
        Intrinsics.checkNotNullExpressionValue(etConfPass, "etConfPass");
        AppUtilsKt.addAfterTextChangedListener(etConfPass, new ConfirmPasswordWatcher());

        ((MaterialButton) findViewById(ViewIds.btnProceed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onProceedClick(ChangePasswordActivity.this, view);
            }
        });

    }

    public static final void onProceedClick(ChangePasswordActivity self, View view) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        AppUtilsKt.hideKeyboard(self);
        self.currentPassword = String.valueOf(((TextInputEditText) self.findViewById(ViewIds.etCurrentPassword)).getText());
        self.newPassword = String.valueOf(((TextInputEditText) self.findViewById(ViewIds.etNewPass)).getText());
        String confirmPassword = String.valueOf(((TextInputEditText) self.findViewById(ViewIds.etConfPass)).getText());

        // Only the first failing check sets an error, in this order: network, empty current, empty
        // new, empty confirm, mismatch. Example: new "abc" with confirm "abd" passes the emptiness
        // checks and puts the mismatch error on the confirm field.
        boolean valid = AppUtilsKt.isNetworkAvailable(self, true);
        if (valid) {
            valid = false;
            if (self.currentPassword.length() == 0) {
                ((TextInputLayout) self.findViewById(ViewIds.tilCurPass)).setError("Please enter your current password");
            } else if (self.newPassword.length() == 0) {
                ((TextInputLayout) self.findViewById(ViewIds.tilNewPass)).setError("Please enter new password");
            } else if (confirmPassword.length() == 0) {
                ((TextInputLayout) self.findViewById(ViewIds.tilConfPass)).setError("Please enter confirm password");
            } else if (!Intrinsics.areEqual(confirmPassword, self.newPassword)) {
                ((TextInputLayout) self.findViewById(ViewIds.tilConfPass)).setError("New password and confirm password should be identical");
                valid = false;
            } else {
                valid = true;
            }
        } else {
            valid = false;
        }

        // Network availability is checked once more just before the request is built.
        if (valid && AppUtilsKt.isNetworkAvailable(self, true)) {
            Disposable disposable = ApiClient.instance.getApiService()
                    .changePassword(self.currentPassword,
                            self.newPassword,
                            SessionPrefsKt.getUsername(),
                            SessionPrefsKt.getDomain(),
                            SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> onRequestStarted(self, subscription))

                    .doFinally(() -> onRequestFinished(self))

                    .subscribe(response -> onChangePasswordResponse(self, response),

                            throwable -> onChangePasswordError(self, throwable));

            // Registered with the base container so onStop disposes a pending request when the
            // activity finishes.
            self.getCompositeDisposable().add(disposable);
        }
    }

    public static final void onRequestStarted(ChangePasswordActivity self, Disposable v) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.showProgress();
    }

    public static final void onRequestFinished(ChangePasswordActivity self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.hideProgress();
    }

    /**
     * Only status 1 counts as success; any other value is treated as a failed change.
     */
    public static final void onChangePasswordResponse(ChangePasswordActivity self, BaseResponse response) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        boolean isChanged = false;
        if (response.getStatus()==1){
            isChanged=true;
        }

        if (isChanged) {
            SessionPrefsKt.setPassword(self.newPassword);
        }
        // The message dialog appears only when showDuplicateLoginIfNeeded returns true for the
        // response's isAppOut flag. The button reads OK on success and Edit on failure.
        if (AppUtilsKt.showDuplicateLoginIfNeeded(self, response.isAppOut())) {
            String message = self.getString(isChanged ? R.string.msg_password_changed : R.string.error_msg_password_change);

            // Copied to an effectively final local because the anonymous Function0 below cannot
            // capture the reassigned variable.
            boolean finalIsChanged = isChanged;
            Function0<Unit> onOkClick = new Function0<Unit>(){
                @Override
                public Unit invoke() {
                    // On failure the dialog just closes and leaves the form open for editing.
                    if (finalIsChanged) {
                        self.setResult(Activity.RESULT_OK);
                        self.finish();
                    }
                    return Unit.INSTANCE;
                }
            };

            AppUtilsKt.showMessageDialog(self, message, onOkClick, isChanged ? "OK" : "Edit");
        }
    }

    /**
     * Network and parsing failures land here. The overlay is still hidden, because doFinally runs
     * on error as well.
     */
    public static final void onChangePasswordError(ChangePasswordActivity self, Throwable throwable) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
        AppUtilsKt.showErrorDialog(throwable, self);
    }

    /**
     * Inner, non-static class, so it can reach findViewById. setErrorEnabled(false) removes the
     * error that onProceedClick set on this field. The other two watchers do the same for their
     * own fields.
     */
    private final class CurrentPasswordWatcher extends Lambda<Unit> implements Function1<String, Unit> {
        public CurrentPasswordWatcher(){
            super(1);
        }
        @Override
        public Unit invoke(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it.length() > 0) {
                ((TextInputLayout) findViewById(ViewIds.tilCurPass)).setErrorEnabled(false);
            }
            return Unit.INSTANCE;
        }

    }

    private final class NewPasswordWatcher extends Lambda<Unit> implements Function1<String, Unit> {
        public NewPasswordWatcher(){
            super(1);
        }
        @Override
        public Unit invoke(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it.length() > 0) {
                ((TextInputLayout) findViewById(ViewIds.tilNewPass)).setErrorEnabled(false);
            }
            return Unit.INSTANCE;
        }

    }

    private final class ConfirmPasswordWatcher extends Lambda<Unit> implements Function1<String, Unit> {
        public ConfirmPasswordWatcher(){
            super(1);
        }
        @Override
        public Unit invoke(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it.length() > 0) {
                ((TextInputLayout) findViewById(ViewIds.tilConfPass)).setErrorEnabled(false);
            }
            return Unit.INSTANCE;
        }

    }

}
