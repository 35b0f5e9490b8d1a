// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location,
// which needs Play services on the device and is missing under Robolectric): hands out the
// LocationManager-backed stand-in clients.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
