package app.location.tracker.impl;

/**
 * Binds location updates to the tracker that created it; each permission grant makes a new one.
 */
public final class LocationListenerAdapter extends f.f.a.a.f.b {

    public final LocationTrackerImpl tracker;

    public LocationListenerAdapter(final LocationTrackerImpl tracker) {
        this.tracker = tracker;
    }

}
