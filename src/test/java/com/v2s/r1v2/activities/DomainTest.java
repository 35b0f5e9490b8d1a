/*
 * Covers the domain screen that the splash screen leads to before any sign-in. A known domain is
 * checked with the server, and the answer is stored in the session prefs: service and BBPS URLs,
 * company name, body colour and the dashboard configuration. The splash then starts again. An
 * empty entry sends no request, and an unknown one shows the server's message and stores no
 * domain.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ViewIds;
import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class DomainTest {

    @Before
    public void setUp() {
        // Runs before each test so the prefs and the server's request log start from the same
        // state.
        reset();
    }

    private DomainActivity openDomain() {
        // Launching the splash screen with no stored domain leads to the domain screen.
        launch(SplashActivity.class, new Intent());
        return next(DomainActivity.class);
    }

    @Test
    public void aKnownDomainStoresItsServiceAndBrandingAndRestartsTheSplash() {
        DomainActivity domain = openDomain();
        // The scheme and www prefix are typed here but are absent from the request checked below,
        // so they are stripped before the check.
        type(domain, ViewIds.etDomain, "https://www." + DOMAIN);
        click(domain, ViewIds.fabDomain);
        next(SplashActivity.class);

        assertEquals(DOMAIN, requests("Domain_Validity").get(0).get("domain"));
        // Removing the service path from the server's base URL leaves the host that the stored
        // URLs are built on.
        String host = server.baseUrl().replace("Android-Service.asmx/", "");
        SharedPreferences prefs = SessionPrefsKt.getPrefs();
        // The service URL is the host, then the bare domain, then /Service.asmx; the BBPS URL is
        // built the same way with /BBPS.asmx.
        assertEquals(host + DOMAIN + "/Service.asmx", SessionPrefsKt.getDomain());
        assertEquals(host + DOMAIN + "/BBPS.asmx", SessionPrefsKt.getBbps());
        assertEquals("Demo Recharge", prefs.getString("COMPANY", ""));
        assertEquals("#1A73E8", SessionPrefsKt.getBodyColor());
        assertTrue(SessionPrefsKt.getConfiguration().contains("dashboard_items"));
    }

    @Test
    public void anUnknownDomainShowsTheServersMessageAndAnEmptyOneSendsNothing() {
        DomainActivity domain = openDomain();
        // Tapping with an empty field has to send no Domain_Validity request.
        click(domain, ViewIds.fabDomain);
        assertEquals(0, requests("Domain_Validity").size());

        type(domain, ViewIds.etDomain, "nowhere.example");
        click(domain, ViewIds.fabDomain);
        TextInputLayout til = domain.findViewById(ViewIds.tilDomain);
        waitUntil("the domain error", () -> til.getError() != null);
        assertEquals("Invalid domain, please check the name", til.getError().toString());
        // After a refusal the stored domain stays empty.
        assertEquals("", SessionPrefsKt.getDomain());
    }
}
