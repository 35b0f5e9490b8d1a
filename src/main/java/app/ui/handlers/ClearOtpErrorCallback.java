package app.ui.handlers;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r1v2.activities.LoginActivity;

import app.ViewIds;

import h.j_2;
import h.o.a.b;
import h.o.b.d;
import h.o.b.e_2;

public final class ClearOtpErrorCallback extends e_2 implements b<String, j_2> {

    public final LoginActivity activity;

    public ClearOtpErrorCallback(final LoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public j_2 c(final String str) {
        d.e(str, "it");
        // Empty text leaves any error showing. Any typed text turns off the error on tilOtp.
        if (str.length() > 0) {
            final View view = activity.otpDialogView;
            // otpDialogView must be set before text arrives, or d.m runs and a
            // NullPointerException is thrown.
            if (view == null) {
                d.m("view");
                throw null;
            }
            ((TextInputLayout) view.findViewById(ViewIds.tilOtp)).setErrorEnabled(
                    false);
        }
        return j_2.a;
    }

}
