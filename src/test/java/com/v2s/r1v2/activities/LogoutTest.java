/*
 * Robolectric tests for logging out from the dashboard, through the menu item or the Logout tile,
 * with a confirmation dialog in between. logOut taps the tile, confirms with Yes and expects the
 * login screen. The tests check which session values are cleared and which are kept. They also
 * check that a fresh login still lets bill payment load its billers.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ViewIds;
import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        reset();
    }

    private static LoginActivity logOut(MainActivity main) {
        // The Logout tile is found by its tag, not by an id.
        main.getWindow().getDecorView().findViewWithTag("Logout").performClick();
        click(dialog().findViewById(R.id.btnYes));
        return next(LoginActivity.class);
    }

    @Test
    public void yesClearsTheSessionButKeepsTheDomainAndCancelKeepsTheSession() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        String domain = SessionPrefsKt.getDomain();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.btnCancel));
        assertFalse(confirm.isShowing());
        assertFalse(SessionPrefsKt.getSecurityToken().isEmpty());

        // The tiles appear only after the dashboard has built them, so the test waits for the
        // Logout tile before tapping it.
        waitUntil("tile Logout", () -> main.getWindow().getDecorView().findViewWithTag("Logout") != null);
        logOut(main);
        SharedPreferences prefs = SessionPrefsKt.getPrefs();
        assertFalse(prefs.getBoolean("is_user_login_to_classified", false));
        assertEquals("", SessionPrefsKt.getSecurityToken());
        assertEquals("", SessionPrefsKt.getUsername());
        // Logout clears the login flag, token and username. The domain, company name and body
        // colour stay for the next login.
        assertEquals(domain, SessionPrefsKt.getDomain());
        assertEquals("Demo Recharge", prefs.getString("COMPANY", ""));
        assertEquals("#1A73E8", SessionPrefsKt.getBodyColor());
    }

    @Test
    public void afterLoggingInAgainBillPaymentLoadsItsBillers() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        waitUntil("tile Logout", () -> main.getWindow().getDecorView().findViewWithTag("Logout") != null);
        LoginActivity login = logOut(main);

        // this device is trusted now, so the login needs no OTP
        type(login, R.id.etUser, "ret1");
        type(login, R.id.etPass, "ret123");
        click(login, R.id.etRole);
        pick("Retailer");
        click(login, R.id.fabLogin);
        // The tile is opened on the new dashboard, not on the one that logged out.
        BBPSActivity bbps = openTile(next(MainActivity.class), "BBPS", BBPSActivity.class);

        click(bbps, ViewIds.etBillerCategory);
        RecyclerView categories = dialog().findViewById(R.id.rvBottomSheet);
        // The category sheet fills only when the billers request, sent after the new login, has
        // returned.
        waitUntil("the biller categories", () -> categories.getAdapter().getItemCount() > 0);
    }
}
