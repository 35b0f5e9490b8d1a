package app.location.tracker.impl;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;

import app.permission.model.PermissionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after the location permission request and starts location updates only when every requested
 * permission is granted.
 */
public final class PermissionGrantListener extends Lambda<Unit> implements Function1<PermissionResult, Unit> {

    public final LocationTrackerImpl tracker;

    public PermissionGrantListener(final LocationTrackerImpl tracker) {
        super(1);
        this.tracker = tracker;
    }

    @Override
    public Unit invoke(final PermissionResult permissionResult) {
        Intrinsics.checkParameterIsNotNull(permissionResult, "permissionResult");
        // An empty result map, from an interrupted request, counts as not granted.
        boolean granted = !permissionResult.result.isEmpty();
        for (final int value : permissionResult.result.values()) {
            if (value != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            final LocationTrackerImpl impl = tracker;
            final LocationListenerAdapter listener = new LocationListenerAdapter(impl);
            // Stored before registering so stopTracking later passes this same object to removeLocationUpdates.
            impl.locationCallback = listener;
            final FusedLocationProviderClient client = impl.locationClient;
            // With no client the listener is still stored but nothing gets registered.
            if (client != null) {
                // This is the request built by the latest startTracking call.
                final LocationRequest locationRequest = impl.locationRequest;
                // Updates arrive on the caller's Looper, so this must run on a thread that has one,
                // such as the main thread.
                final Looper looper = Looper.myLooper();
                client.requestLocationUpdates(locationRequest, listener, looper);
            }
        }
        // The unit value is returned whether or not permissions were granted.
        return Unit.INSTANCE;
    }

}
