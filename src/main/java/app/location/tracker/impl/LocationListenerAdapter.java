package app.location.tracker.impl;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Binds location updates to the tracker that created it; each permission grant makes a new one.
 */
public final class LocationListenerAdapter extends LocationCallback {

    public final LocationTrackerImpl tracker;

    public LocationListenerAdapter(final LocationTrackerImpl tracker) {
        this.tracker = tracker;
    }

    /** Hands each new location to the tracker's callback and keeps it as the last one. */
    @Override
    public void onLocationResult(final LocationResult result) {
        for (final Location location : result.getLocations()) {
            tracker.onLocationChange.invoke(location);
            tracker.lastLocation = location;
        }
    }

}
