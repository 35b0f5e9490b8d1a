/*
 * Starts and stops location updates from the fused location provider, with a settings check and a
 * permission request in between. startTracking stores the callback and a LocationRequest built
 * from the config, then asks the settings client whether device settings satisfy it. On success it
 * requests fine and coarse location permission with a PermissionGrantListener, which later
 * registers a LocationListenerAdapter that feeds onLocationChange and lastLocation. On a
 * resolvable failure it launches the settings resolution instead. stopTracking removes the
 * registered callback, and the activity's permission results reach the requester through
 * onRequestPermissionsResult.
 */
package app.location.tracker.impl;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.location.tracker.LocationTracker;
import app.location.tracker.config.TrackerConfig;
import app.permission.PermissionRequester;
import app.permission.handler.PermissionHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LocationTrackerImpl implements LocationTracker {

    /**
     * Request code passed to the permission requester; onRequestPermissionsResult forwards every
     * code unfiltered, so matching it is left to the requester.
     */
    public final int permissionRequestCode = 345;
    /**
     * Request code for the settings resolution screen; its result goes to the activity's
     * onActivityResult, and nothing in this class resumes tracking afterwards.
     */
    public final int settingsRequestCode = 234;
    /**
     * One shared requester handles both the request in startTracking and the forwarded results, so
     * both go through the same object.
     */
    public final PermissionRequester permissionRequester = PermissionHandler.INSTANCE;
    /**
     * Replaced on every startTracking call, so a later start also redirects updates from a
     * callback that is already registered.
     */
    public Function1<? super Location, Unit> onLocationChange;
    /**
     * Rebuilt on each start; PermissionGrantListener reads it when it registers updates.
     */
    public LocationRequest locationRequest;
    /**
     * Stays null until permission is granted, so stopTracking does nothing before that; it is not
     * cleared on stop.
     */
    public LocationCallback locationCallback;
    /**
     * Created once on the first start and reused afterwards.
     */
    public FusedLocationProviderClient locationClient;
    public Location lastLocation;

    @Override
    public void stopTracking() {
        // Both references are copied to locals before the null checks; if either is null, no
        // updates were registered and there is nothing to remove.
        final LocationCallback callback = locationCallback;
        if (callback != null) {
            final FusedLocationProviderClient client = locationClient;
            if (client != null) {
                client.removeLocationUpdates(callback);
            }
        }
    }

    @Override
    public Boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // The request code is not checked here; the requester's Boolean is returned unchanged.
        return permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startTracking(final Activity activity, final TrackerConfig config, Function1<? super Location, Unit> onLocationChange) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(onLocationChange, "onLocationChange");

        this.onLocationChange = onLocationChange;
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(activity);
        }
        // Example: a default TrackerConfig gives interval 10000 ms, fastest interval 5000 ms and
        // priority 100, the library's high-accuracy value, and these are copied here.
        LocationRequest request = new LocationRequest();

        {
            final long value = config.interval;
            request.setInterval(value);
        }
        {
            final long value = config.fastestInterval;
            request.setFastestInterval(value);
        }
        {
            final int quality = config.priority;
            request.setPriority(quality);
        }
        this.locationRequest = request;
        final ArrayList<LocationRequest> requestList = new ArrayList<>();
        final LocationRequest requestToAdd = locationRequest;
        if (requestToAdd == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        requestList.add(requestToAdd);
        final SettingsClient client = LocationServices.getSettingsClient(activity);
        Intrinsics.checkExpressionValueIsNotNull(client, "LocationServices.getSettingsClient(activity)");
        // The settings check covers only this one request.
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList);
        final Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        Intrinsics.checkExpressionValueIsNotNull(task, "client.checkLocationSettings(builder.build())");
        // Permissions are requested only after the settings check succeeds; the two null arguments
        // are the explanation and denied dialog infos.
        final OnSuccessListener<LocationSettingsResponse> successListener = new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationResult) {
                permissionRequester.requestPermissions(
                        activity,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        new PermissionGrantListener(LocationTrackerImpl.this),
                        null, null,
                        permissionRequestCode
                );
            }
        };
        // A Task still calls listeners that are added after it has completed, so registering them
        // after checkLocationSettings loses no result.
        task.addOnSuccessListener(successListener);
        final OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public final void onFailure(final Exception exception) {
                Intrinsics.checkParameterIsNotNull(exception, "exception");
                // Any other exception is ignored: tracking does not start and the caller receives
                // no callback.
                if (exception instanceof ResolvableApiException) {
                    try {
                        final ApiException apiException = (ResolvableApiException) exception;
                        final int requestCode = settingsRequestCode;
                        final Status status = apiException.getStatus();
                        // Without a resolution nothing happens, as with a non-resolvable failure.
                        if (status.hasResolution()) {
                            final PendingIntent resolution = status.getResolution();
                            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException ignored) {
                        // Ignore the error.
                    }
                }
            }
        };
        task.addOnFailureListener(failureListener);
    }

}
