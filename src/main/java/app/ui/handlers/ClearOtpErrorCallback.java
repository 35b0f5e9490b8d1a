/*
 * Text callback for the OTP field in the login screen's OTP dialog. When the new text is
 * non-empty, it turns off the error state of the tilOtp layout found in otpDialogView, so an
 * earlier error disappears once the user types. Empty text, such as a cleared field, leaves any
 * error showing.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r1v2.activities.LoginActivity;

import app.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClearOtpErrorCallback extends Lambda<Unit> implements Function1<String, Unit> {

    public final LoginActivity activity;

    public ClearOtpErrorCallback(final LoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(final String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        if (str.length() > 0) {
            final View view = activity.otpDialogView;
            // otpDialogView must be set before text arrives, or the lateinit check runs and a
            // NullPointerException is thrown.
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            ((TextInputLayout) view.findViewById(ViewIds.tilOtp)).setErrorEnabled(
                    false);
        }
        return Unit.INSTANCE;
    }

}
