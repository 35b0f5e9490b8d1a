/*
 * Robolectric tests for the login screen. Covered are field validation, the role sheet, the OTP
 * dialog and the session it stores, and the location tracking whose fix is sent as the login's
 * info. Location is faked through the LocationManager shadow, and permission prompts are answered
 * by calling onRequestPermissionsResult by hand. Requests sent to the fake server are read back by
 * action name to check what the app sent.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.location.tracker.impl.LocationTrackerImpl;
import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Both location permissions, granted together wherever a test needs tracking to run.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() {
        reset();
    }

    /** Location on, the device reports this place once the app listens. */
    private static void simulateLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled, or no fix reaches the listener.
        shadowOf(manager).setLocationEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Runs the main looper so the listener's callback, and the store of the location, happen
        // before the caller asserts.
        idle();
    }

    @Test
    public void theRoleSheetAndTheOtpStageSignInAndStoreTheSession() {
        LoginActivity login = openLogin();
        type(login, R.id.etUser, "ret1");
        type(login, R.id.etPass, "ret123");
        click(login, R.id.etRole);
        RecyclerView roles = dialog().findViewById(R.id.rvBottomSheet);
        assertEquals(4, roles.getAdapter().getItemCount()); // "Select" is not offered
        pick("Retailer");
        assertEquals("Retailer", text(login.getWindow().getDecorView(), R.id.etRole));
        click(login, R.id.fabLogin);

        // The login request completes asynchronously, so the test polls until the newest dialog
        // holds the OTP field.
        waitUntil("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.etOTP) != null);
        Dialog otp = dialog();
        String right = server.otp("ret1");
        ((TextView) otp.findViewById(R.id.etOTP)).setText(String.format("%06d", (Integer.parseInt(right) + 1) % 1000000));
        click(otp.findViewById(R.id.btnSubmit));
        TextInputLayout tilOtp = otp.findViewById(R.id.tilOtp);
        waitUntil("the OTP error", () -> tilOtp.getError() != null);
        assertEquals("Invalid OTP", tilOtp.getError().toString());

        ((TextView) otp.findViewById(R.id.etOTP)).setText(right);
        click(otp.findViewById(R.id.btnSubmit));
        // A correct OTP must launch the dashboard; next fails if a different screen is started.
        next(MainActivity.class);

        // This test submits three times: the sign-in, the wrong OTP and the right OTP. Index 2 is
        // therefore the accepted verification.
        List<Map<String, String>> logins = requests("Login_APP");
        assertEquals("5f2c9a7e1b3d4c60", logins.get(0).get("info")); // ANDROID_ID without a location
        assertEquals("1", logins.get(2).get("Verification"));
        SharedPreferences prefs = SessionPrefsKt.getPrefs();
        assertTrue(prefs.getBoolean("is_user_login_to_classified", false));
        assertEquals("4", SessionPrefsKt.getRole());
        assertEquals("ret1", SessionPrefsKt.getUsername());
        assertEquals("M1004", prefs.getString("MEMBER_ID", ""));
        assertEquals("9000000004", prefs.getString("MOBILE", ""));
        // the dashboard's calls carry the token the login stored
        waitUntil("the balance request", () -> !requests("Balance").isEmpty());
        // The token sent with the dashboard's first Balance request must equal the one read back
        // from the session prefs.
        assertEquals(SessionPrefsKt.getSecurityToken(), requests("Balance").get(0).get("access_tkn"));
    }

    @Test
    public void aSignInAfterAClosedOtpDialogSendsTheDeviceIdAndAFailedSetupIsReported() {
        LoginActivity login = openLogin();
        type(login, R.id.etUser, "ret1");
        type(login, R.id.etPass, "ret123");
        pick(login, R.id.etRole, "Retailer");
        click(login, R.id.fabLogin);
        waitUntil("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.etOTP) != null);
        Dialog otp = dialog();
        ((TextView) otp.findViewById(R.id.etOTP)).setText(String.format("%06d", (Integer.parseInt(server.otp("ret1")) + 1) % 1000000));
        click(otp.findViewById(R.id.btnSubmit));
        waitUntil("the OTP error", () -> ((TextInputLayout) otp.findViewById(R.id.tilOtp)).getError() != null);
        // Closing the dialog after a failed code must let the Login button start over with a new
        // dialog, which the wait tells apart by checking that it is not the old one.
        click(otp.findViewById(R.id.btnClose));

        click(login, R.id.fabLogin);
        waitUntil("the OTP dialog again", () -> ShadowDialog.getLatestDialog() != otp && ShadowDialog.getLatestDialog().findViewById(R.id.etOTP) != null);
        // Index 2 is the second sign-in, after the first sign-in and the wrong code. With no
        // location stored, its info is still the device id.
        assertEquals("5f2c9a7e1b3d4c60", requests("Login_APP").get(2).get("info"));

        // The server fails its next APP_Start, so even the correct code ends in the generic error
        // that clickForMessage returns.
        server.failNext("APP_Start");
        ((TextView) dialog().findViewById(R.id.etOTP)).setText(server.otp("ret1"));
        assertEquals("Something went wrong, Please try again!!", clickForMessage(dialog().findViewById(R.id.btnSubmit)));
    }

    @Test
    public void anInterruptedLocationPromptStartsNoTracking() {
        // Location is on but nothing is granted, so opening the screen raises its own permission
        // prompt.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        LoginActivity login = openLogin();
        ShadowActivity.PermissionsRequest prompt = shadowOf(login).getLastRequestedPermission();
        // Yes at the screen's own prompt starts the tracker, which asks once more as nothing is granted yet.
        login.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        // The second request comes from the tracker with its own code, not the screen's.
        assertEquals(((LocationTrackerImpl) login.locationTracker).permissionRequestCode, ask.requestCode);

        // Empty arrays stand for a prompt that was interrupted. A later grant and fix must still
        // leave LOCATION empty, because no tracking was started.
        login.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        simulateLocation(12.5, 77.25);
        assertEquals("", SessionPrefsKt.getPrefs().getString("LOCATION", ""));
    }

    @Test
    public void missingFieldsAndAWrongPasswordAreReported() {
        LoginActivity login = openLogin();
        click(login, R.id.fabLogin);
        // Fields are checked in order: user, then password, then role. Nothing reaches the server
        // until all three are filled.
        assertEquals("Please enter user id", error(login, R.id.tilUser));
        type(login, R.id.etUser, "ret1");
        click(login, R.id.fabLogin);
        assertEquals("Please enter password", error(login, R.id.tilPass));
        type(login, R.id.etPass, "wrong");
        click(login, R.id.fabLogin);
        assertEquals("Please select role", error(login, R.id.tilRole));
        assertEquals(0, requests("Login_APP").size());

        click(login, R.id.etRole);
        pick("Retailer");
        click(login, R.id.fabLogin);
        // With every field filled the request goes out, and the server's rejection comes back as a
        // message.
        assertEquals("Invalid user id or password", awaitMessage());
    }

    @Test
    public void theLocationIsSentAsInfo() {
        // Granted before the screen opens, so tracking runs without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LoginActivity login = openLogin();
        simulateLocation(12.5, 77.25);
        // The fix is stored as "latitude,longitude".
        assertEquals("12.5,77.25", SessionPrefsKt.getPrefs().getString("LOCATION", ""));

        signIn(login, "ret1", "ret123", "Retailer");
        // Once a location is stored, the login's info carries it instead of the device id.
        assertEquals("12.5,77.25", requests("Login_APP").get(0).get("info"));
    }

    @Test
    public void grantingLocationAtThePromptStartsTracking() {
        LoginActivity login = openLogin();
        ShadowActivity.PermissionsRequest prompt = shadowOf(login).getLastRequestedPermission();
        // The screen's own prompt uses its locationRequestCode.
        assertEquals(login.locationRequestCode, prompt.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Here the permission is already held when the result arrives. idle lets the tracker
        // register its listener before the fix is simulated.
        login.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        simulateLocation(12.5, 77.25);
        assertEquals("12.5,77.25", SessionPrefsKt.getPrefs().getString("LOCATION", ""));
    }
}
