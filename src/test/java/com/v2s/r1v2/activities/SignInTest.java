package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SessionPrefsKt;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void domainThenLoginWithOtpReachesTheDashboard() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        assertEquals("M1004", SessionPrefsKt.getPrefs().getString("MEMBER_ID", ""));
    }
}
