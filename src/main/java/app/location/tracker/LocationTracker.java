package app.location.tracker;

import android.app.Activity;
import android.location.Location;

import app.location.tracker.config.TrackerConfig;

import h.j_2;
import h.o.a.b;

/**
 * Location tracker service
 */
public interface LocationTracker {

    /**
     * Passes the results of [Activity.onRequestPermissionsResult] through.
     */
    Boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    /**
     * Start tracking the user location.
     * @param activity active application activity.
     * @param config tracking configuration.
     * @param onLocationChange callback on location change.
     */
    void startTracking(Activity activity, TrackerConfig config, b<? super Location, j_2> onLocationChange);

    /**
     * Stop tracking location.
     */
    void stopTracking();

}
