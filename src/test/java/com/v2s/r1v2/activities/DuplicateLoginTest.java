/*
 * Checks that a second sign-in to the same account elsewhere ends this session. After the server
 * logs the user in again, the next balance tap answers with the duplicate-login message, and
 * closing it returns to the login screen. The security token is cleared but the stored domain is
 * kept.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class DuplicateLoginTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void aLoginElsewhereEndsThisSessionThroughTheDuplicateLoginDialog() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        // Waiting for the first balance request makes sure the dashboard's own call is made with
        // the old session before the second sign-in.
        waitUntil("the first balance", () -> !requests("Balance").isEmpty());
        String domain = SessionPrefsKt.getDomain();
        server.login("ret1"); // the same user signs in on another phone

        click(main, R.id.tvBalance);
        assertEquals("Duplicate Login!!\nSame credentials has been used to login another phone. Please login again to resume.", awaitMessage());
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        next(LoginActivity.class);
        assertEquals("", SessionPrefsKt.getSecurityToken());
        // Only the session is dropped; the domain read before the second sign-in is still stored.
        assertEquals(domain, SessionPrefsKt.getDomain());
    }
}
