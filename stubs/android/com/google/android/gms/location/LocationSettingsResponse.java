// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Google Play services
// location, missing under Robolectric): the result of a settings check that passed.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}
