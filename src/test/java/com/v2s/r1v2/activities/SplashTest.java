/*
 * Checks where start-up sends a signed-in user. It opens the dashboard while the server accepts
 * the session, and returns to domain entry with the saved domain and token cleared once the server
 * rejects it. A saved configuration missing keys still reaches the dashboard.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SessionPrefsKt;

/** Start-up routing: each state is reached as the app reaches it, then the app is launched anew. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void aValidSessionOpensTheDashboardAndAnInvalidOneGoesBackToDomainEntry() {
        signIn("ret1", "ret123", "Retailer");
        launch(SplashActivity.class, new Intent());
        next(MainActivity.class);

        server.reset(); // the backend forgets the session: APP_Validity answers status 0
        launch(SplashActivity.class, new Intent());
        next(DomainActivity.class);
        assertEquals("", SessionPrefsKt.getDomain());
        assertEquals("", SessionPrefsKt.getSecurityToken());
    }

    @Test
    public void aSavedConfigurationWithoutSomeKeysStillOpensTheDashboard() {
        signIn("ret1", "ret123", "Retailer");
        // The saved configuration holds only Status, so the keys behind the features card are
        // absent and the card is expected to be hidden without breaking start-up.
        SessionPrefsKt.setConfiguration("{\"Status\": 1}");
        launch(SplashActivity.class, new Intent());
        MainActivity main = next(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.cvFeatures).getVisibility());
    }
}
