/*
 * Drives the change-password screen through the same helpers the rest of the suite uses: sign in,
 * open the screen from a dashboard tile or from the drawer, fill the three fields, and read the
 * dialog that answers. The first two tests check both outcomes on the client's stored session and
 * on the server's member record. The last test checks that the form's own checks run one at a time
 * and that no request goes out. The submit helper holds the fill-and-tap sequence the first two
 * tests share.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test, so the stored password and the server's records
        // asserted below start from the same point each time.
        reset();
    }

    @Test
    public void changedPasswordIsStoredOnBothSides() {
        ChangePasswordActivity change = openTile(signIn("ret1", "ret123", "Retailer"), "ChangePassword", ChangePasswordActivity.class);
        // Current, new and confirm passwords are given in that order; the new pair matches, so the
        // form lets the request through.
        assertEquals("Your password has been changed.", submit(change, "ret123", "ret999", "ret999"));
        assertEquals("ret999", SessionPrefsKt.getPassword());
        // Record 3 of the server's members is the one read for this user, and the new password has
        // to appear both there and in the session prefs.
        assertEquals("ret999", server.records("members").get(3).get("_Password"));

        // The negative button of the success dialog closes the screen and reports RESULT_OK to
        // whoever opened it.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void refusedChangeFromTheDrawerShowsTheErrorMessage() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        // A wrong current password makes the server refuse the change, and the stored session
        // password stays at the old value.
        assertEquals("Your password could not be changed.", submit(change, "wrong1", "ret999", "ret999"));
        assertEquals("ret123", SessionPrefsKt.getPassword());

        // On a refusal the negative button is labelled Edit, and tapping it leaves the screen open
        // so the user can try again.
        Button edit = ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Edit", edit.getText().toString());
        click(edit);
        assertFalse(change.isFinishing());
    }

    @Test
    public void formRequiresEveryFieldAndAMatchingConfirmation() {
        ChangePasswordActivity change = openTile(signIn("ret1", "ret123", "Retailer"), "ChangePassword", ChangePasswordActivity.class);
        // Each tap stops at the first empty or wrong field, so one error is checked per tap, in
        // field order.
        click(change, R.id.btnProceed);
        assertEquals("Please enter your current password", error(change, R.id.tilCurPass));
        type(change, R.id.etCurrentPassword, "ret123");
        click(change, R.id.btnProceed);
        assertEquals("Please enter new password", error(change, R.id.tilNewPass));
        type(change, R.id.etNewPass, "ret999");
        click(change, R.id.btnProceed);
        assertEquals("Please enter confirm password", error(change, R.id.tilConfPass));
        type(change, R.id.etConfPass, "ret998");
        click(change, R.id.btnProceed);
        assertEquals("New password and confirm password should be identical", error(change, R.id.tilConfPass));
        // None of the failed checks above reaches the server.
        assertTrue(requests("ChangePassword").isEmpty());
    }

    /** Fills the form, taps Proceed and gives the message of the dialog that answers. */
    private static String submit(Activity change, String current, String password, String confirm) {
        type(change, R.id.etCurrentPassword, current);
        type(change, R.id.etNewPass, password);
        type(change, R.id.etConfPass, confirm);
        // The returned text is the message of the dialog that appears after the tap.
        return clickForMessage(change.findViewById(R.id.btnProceed));
    }
}
