/*
 * Support screen that lets the user phone the stored support number or email a typed query through
 * an app chooser. The call button is enabled only when the support number is exactly 10 characters
 * long. A tap checks the call permission through getCallRequest, and only a granted result reaches
 * onPermissionGranted, which checks the length again before dialling. The email button requires a
 * non-empty query and sends it to the address stored under the "EMAIL" key. Buttons and the query
 * field are tinted from the primary colour and the stored body colour.
 */
package com.v2s.r1v2.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import kotlin.Unit;

import permissions.runtime.request.core.result.CheckResult;

public final class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setupToolbar(R.string.help);
        AppUtilsKt.applyStatusBarTint(this);

        ((FloatingActionButton) findViewById(ViewIds.fabCS)).setBackgroundTintList(AppUtilsKt.getPrimaryColorList());
        ((AppCompatTextView) findViewById(ViewIds.tvOR)).setBackgroundTintList(AppUtilsKt.getPrimaryColorList());
        TextInputLayout tilQuery = findViewById(ViewIds.tilQuery);
        // The body colour was stored with a leading "#" by DomainActivity.applyConfiguration.
        // Color.parseColor throws if the stored text is not a valid colour.
        AppUtilsKt.tintTextInputLayout(tilQuery, Color.parseColor(SessionPrefsKt.getBodyColor()));

        MaterialButton btnCall = findViewById(ViewIds.btnCall);
        MaterialButton btnEmail = findViewById(ViewIds.btnEmail);
        btnCall.setBackgroundTintList(AppUtilsKt.getPrimaryColorList());
        btnEmail.setBackgroundTintList(AppUtilsKt.getPrimaryColorList());

        // Only the length is checked, not whether the characters are digits. An empty number or a
        // 5-character "98765" disables the button and greys it out, while any 10-character value
        // leaves it enabled.
        if (SessionPrefsKt.getSupportNo().length() != 0) {
            if (SessionPrefsKt.getSupportNo().length() != 10) {
                btnCall.setEnabled(false);
                btnCall.setBackgroundTintList(AppUtilsKt.getColorStateList(this, R.color.colorGrey2));
            }
        } else {
            btnCall.setEnabled(false);
            btnCall.setBackgroundTintList(AppUtilsKt.getColorStateList(this, R.color.colorGrey2));
        }

        TextInputEditText etQuery = findViewById(ViewIds.etQuery);
        AppUtilsKt.addAfterTextChangedListener(etQuery, text -> {
            if (text.length() > 0) {
                ((TextInputLayout) findViewById(ViewIds.tilQuery)).setErrorEnabled(false);
            }
            return Unit.INSTANCE;
        });

        btnCall.setOnClickListener(view -> {
            CheckResult permission = getCallRequest().check(this);

            // Only GRANTED dials, and SHOW_RATIONALE shows msg_permission_call. Any other value leaves the
            // tap with no effect.
            if (permission.status == CheckResult.GRANTED) {
                onPermissionGranted();
            }
            if (permission.status == CheckResult.SHOW_RATIONALE) {
                BaseActivity.showPermissionDialog(this, R.string.msg_permission_call, false, true, false, 10, null);
            }
        });

        btnEmail.setOnClickListener(view -> {
            // An empty query shows "Please enter your query" on the field and opens nothing. The
            // listener above hides that error once the user types.
            if (String.valueOf(etQuery.getText()).length() > 0) {
                // The recipient comes straight from the "EMAIL" pref key. A missing value falls
                // back to the empty string, and the null check also covers a null result.
                String storedEmail = SessionPrefsKt.getPrefs().getString("EMAIL", "");
                String emailId = storedEmail != null ? storedEmail : "";
                String message = String.valueOf(etQuery.getText());

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need Support");
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                // If no app can take the chooser intent, the exception's message is shown in a
                // dialog with a Close button instead of crashing.
                try {
                    startActivity(
                            Intent.createChooser(
                                    emailIntent,
                                    "Choose Email Client..."
                            )
                    );
                } catch (Exception exception) {
                    AppUtilsKt.showMessageDialog(this, String.valueOf(exception.getMessage()), app.ui.NoOpAction.INSTANCE, "Close");
                }
            } else
                ((TextInputLayout) findViewById(ViewIds.tilQuery)).setError("Please enter your query");
        });
    }

    /**
     * The call permission is checked in the click handler before this runs, which is why the lint
     * warning is suppressed. The length check is repeated here so a number that is not 10
     * characters is never dialled, whatever the button state.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onPermissionGranted() {
        if (SessionPrefsKt.getSupportNo().length() == 10) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + SessionPrefsKt.getSupportNo()));
            startActivity(intent);
        }
    }

}
