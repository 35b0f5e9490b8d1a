/*
 * Robolectric tests for the Help screen, reached by signing in as a retailer and opening its tile.
 * The tests check the Call button with and without the CALL_PHONE permission, and the email form
 * that needs a query. Each test acts through the shared driver's clicks and typing, then checks
 * the intents the screen started, read one by one with nextIntent. Where a test grants the
 * permission, it does so on the application's shadow before it expects a call.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the driver's reset state and not from
        // what an earlier test left behind.
        reset();
    }

    private static HelpActivity openHelp() {
        return openTile(signIn("ret1", "ret123", "Retailer"), "Help", HelpActivity.class);
    }

    /**
     * The support line must be dialled directly: an ACTION_CALL intent with a tel: URI, not a
     * dialer screen.
     */
    private static void assertCallsSupport() {
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000001", call.getDataString());
    }

    @Test
    public void callWithPermissionGrantedDialsSupport() {
        // The permission is granted before the screen opens, so the click places the call at once
        // with no explanation or request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HelpActivity help = openHelp();
        click(help, ViewIds.btnCall);
        assertCallsSupport();
    }

    @Test
    public void callWithoutPermissionExplainsAsksAndDialsOnceGranted() {
        HelpActivity help = openHelp();
        // Makes the activity see that a rationale should be shown, so the click opens the
        // explanation dialog instead of requesting the permission straight away.
        shadowOf(help.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        click(help, ViewIds.btnCall);
        AlertDialog why = (AlertDialog) dialog();
        assertEquals(help.getString(com.v2s.r2v2.R.string.msg_permission_call), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button leads on to the permission request, which the shadow records
        // and the next lines read.
        click(why.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(help).getLastRequestedPermission();
        assertEquals(help.callRequestCode, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The grant is recorded before the result is delivered, so the permission reported as
        // granted is also held when the call is placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests by itself, so the result is handed to
        // the activity by hand with the same code and permissions.
        help.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCallsSupport();
    }

    @Test
    public void emailQueryNeedsTextThenOpensTheMailChooser() {
        HelpActivity help = openHelp();
        TextInputLayout til = help.findViewById(ViewIds.tilQuery);
        // With an empty query the field shows an error, and peekNextStartedActivity returning null
        // proves that nothing was started.
        click(help, ViewIds.btnEmail);
        assertEquals("Please enter your query", String.valueOf(til.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        type(help, ViewIds.etQuery, "My recharge is pending");
        // Typing clears the error that the empty submit set.
        assertNull(til.getError());
        click(help, ViewIds.btnEmail);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT, and the typed query becomes
        // its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"support@demo.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Need Support", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My recharge is pending", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
