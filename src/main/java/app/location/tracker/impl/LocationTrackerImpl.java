package app.location.tracker.impl;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.location.tracker.LocationTracker;
import app.location.tracker.config.TrackerConfig;
import app.permission.PermissionRequester;
import app.permission.handler.PermissionHandler;

import e.b.k.o;

import f.f.a.a.c.k.h_2;
import f.f.a.a.c.k.l.n;
import f.f.a.a.f.e_2;
import f.f.a.a.f.h0;
import f.f.a.a.h.g_2;
import f.f.a.a.h.m;
import f.f.a.a.h.p;
import f.f.a.a.h.r;
import f.f.a.a.h.s;

import h.j_2;
import h.o.b.d;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class LocationTrackerImpl implements LocationTracker {

    public final int permissionRequestCode = 345;
    public final int settingsRequestCode = 234;
    /**
     * Permission results are routed through this shared PermissionHandler instance, with
     * permissionRequestCode as the code.
     */
    public final PermissionRequester permissionRequester = PermissionHandler.INSTANCE;
    public h.o.a.b<? super Location, j_2> onLocationChange;
    public LocationRequest locationRequest;
    public f.f.a.a.f.b locationCallback;
    public f.f.a.a.f.a locationClient;
    public Location lastLocation;

    /**
     * Does nothing until both a callback and a client exist, for example before permission is
     * granted. The callback is not cleared, so a second call passes the same object again.
     */
    @Override
    public void stopTracking() {
        final f.f.a.a.f.b callback = locationCallback;
        if (callback != null) {
            final f.f.a.a.f.a client = locationClient;
            if (client != null) {
                client.d(callback);
            }
        }
    }

    @Override
    public Boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        d.f(permissions, "permissions");
        d.f(grantResults, "grantResults");
        return permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startTracking(final Activity activity, final TrackerConfig config, h.o.a.b<? super Location, j_2> onLocationChange) {
        d.f(activity, "activity");
        d.f(config, "config");
        d.f(onLocationChange, "onLocationChange");

        this.onLocationChange = onLocationChange;
        // The client is made once from the first activity passed and is reused by later calls.
        if (locationClient == null) {
            locationClient = f.f.a.a.f.c.a(activity);
        }
        LocationRequest request = new LocationRequest();

        {
            final long value = config.interval;
            LocationRequest.b(value);
            request.c = value;
            // If fastestInterval has not been set yet, it becomes a sixth of interval, e.g. 10000
            // gives 1666. The next block always overwrites it.
            if (!request.e_3)
                request.d = (long) (request.c / 6.0);
        }
        {
            final long value = config.fastestInterval;
            LocationRequest.b(value);
            request.e_3 = true;
            request.d = value;
        }
        {
            final int quality = config.priority;
            // Only 100, 102, 104 and 105 are accepted. Any other value throws before
            // locationRequest is replaced, although onLocationChange and locationClient are
            // already updated.
            if (quality != 100 && quality != 102 && quality != 104 && quality != 105) {
                final int value = quality;
                throw new IllegalArgumentException(
                        new StringBuilder(28).append("invalid quality: ").append(value).toString()
                );
            }
            request.b = quality;
        }
        this.locationRequest = request;
        final ArrayList<LocationRequest> requestList = new ArrayList<>();
        final LocationRequest requestToAdd = locationRequest;
        if (requestToAdd == null) {
            d.l();
            throw null;
        }
        requestList.add(requestToAdd);
        final f.f.a.a.c.k.c client = f.f.a.a.f.c.b(activity);
        d.b(client, "LocationServices.getSettingsClient(activity)");
        final f.f.a.a.f.d settingsRequest = new f.f.a.a.f.d(
                requestList, false, false, null);
        n.a builder = new n.a<>(null);

        {
            builder.a = new h0(settingsRequest);
            builder.d = 2426;
        }
        final r task = client.b(0, builder.a());
        d.b(task, "client.checkLocationSettings(builder.build())");
        // Permissions are requested only after the settings check succeeds.
        final f.f.a.a.h.d successListener = new f.f.a.a.h.d() {
            @Override
            public void a(Object result) {
                f.f.a.a.f.e_2 locationResult = (e_2) result;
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
        final Executor successExecutor = g_2.a;
        final p listenerQueue = task.b;
        s.a(successExecutor);
        listenerQueue.a(new f.f.a.a.h.n<>(successExecutor, successListener));
        task.f();
        final f.f.a.a.h.c failureListener = new f.f.a.a.h.c() {
            @Override
            public final void a(final Exception exception) {
                d.f(exception, "exception");
                // Other exception types are dropped, so tracking does not start and no error is
                // reported.
                if (exception instanceof h_2) {
                    try {
                        final f.f.a.a.c.k.b apiException = (h_2) exception;
                        final int requestCode = settingsRequestCode;
                        final Status status = apiException.b;
                        // Only a resolvable status opens the settings dialog, and the activity
                        // gets settingsRequestCode back. Otherwise tracking stays off for this
                        // call.
                        if (status.b()) {
                            final PendingIntent resolution = status.e_3;
                            o.e_2.q(resolution);
                            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException ignored) {
                        // Ignore the error.
                    }
                }
            }
        };
        final Executor failureExecutor = g_2.a;
        task.b.a(new m<>(failureExecutor, failureListener));
        task.f();
    }

}
