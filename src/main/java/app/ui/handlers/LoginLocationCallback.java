package app.ui.handlers;

import android.location.Location;

import com.v2s.r1v2.activities.LoginActivity;

import app.ui.SessionPrefsKt;

import h.j_2;
import h.o.a.b;
import h.o.b.d;
import h.o.b.e_2;

public final class LoginLocationCallback extends e_2 implements b<Location, j_2> {

    public final LoginActivity activity;

    public LoginLocationCallback(final LoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public j_2 c(final Location location) {
        d.e(location, "location");
        // Stored as "latitude,longitude", e.g. "12.5,77.25".
        activity.deviceId = String.valueOf(location.getLatitude())
                + "," + location.getLongitude();

        final SessionPrefsKt instance = SessionPrefsKt.instance;
        final String value = activity.deviceId;
        d.e(value, "location");
        // apply() writes asynchronously under the "LOCATION" key.
        SessionPrefsKt.getPrefs().edit().putString("LOCATION",
                value).apply();

        if (!(activity.deviceId.length() > 0))
            return j_2.a;
        // Tracking stops after the first fix, so each start stores a single location.
        activity.permissionHelper.stopTracking();
        return j_2.a;
    }

}
