package app.location.tracker;

import android.app.Activity;
import android.location.Location;

import app.location.tracker.config.TrackerConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
    void startTracking(Activity activity, TrackerConfig config, Function1<? super Location, Unit> onLocationChange);

    /**
     * Stop tracking location.
     */
    void stopTracking();

}
