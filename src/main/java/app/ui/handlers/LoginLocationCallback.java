/*
 * Login-screen location callback: it formats the location as "latitude,longitude", stores it in
 * the activity's deviceId and in the shared preferences under LOCATION, then stops the tracker.
 */
package app.ui.handlers;

import android.location.Location;

import com.v2s.r1v2.activities.LoginActivity;

import app.ui.SessionPrefsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginLocationCallback extends Lambda<Unit> implements Function1<Location, Unit> {

    public final LoginActivity activity;

    public LoginLocationCallback(final LoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(final Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        activity.deviceId = String.valueOf(location.getLatitude())
                + "," + location.getLongitude();

        final String value = activity.deviceId;
        Intrinsics.checkNotNullParameter(value, "location");
        SessionPrefsKt.getPrefs().edit().putString("LOCATION",
                value).apply();

        // String.valueOf of a double is never empty and the comma is always present, so this check
        // passes and tracking stops after the first delivered location.
        if (!(activity.deviceId.length() > 0))
            return Unit.INSTANCE;
        activity.locationTracker.stopTracking();
        return Unit.INSTANCE;
    }

}
