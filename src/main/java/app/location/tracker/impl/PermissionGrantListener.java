package app.location.tracker.impl;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import app.permission.model.PermissionResult;

import e.b.k.o;

import f.f.a.a.c.k.l.a0;
import f.f.a.a.c.k.l.b0;
import f.f.a.a.c.k.l.e0;
import f.f.a.a.c.k.l.g0;
import f.f.a.a.c.k.l.h_2;
import f.f.a.a.c.k.l.l_2;
import f.f.a.a.c.k.l.q0;
import f.f.a.a.e.c.t;
import f.f.a.a.f.i_2;
import f.f.a.a.h.f_2;

import h.j_2;
import h.o.b.d;
import h.o.b.e_2;

/**
 * Runs after the location permission request and starts location updates only when every requested
 * permission is granted.
 */
public final class PermissionGrantListener extends e_2 implements h.o.a.b<PermissionResult, j_2> {

    public final LocationTrackerImpl tracker;

    public PermissionGrantListener(final LocationTrackerImpl tracker) {
        super(1);
        this.tracker = tracker;
    }

    @Override
    public j_2 c(final PermissionResult permissionResult) {
        d.f(permissionResult, "permissionResult");
        // An empty result map leaves this true, so updates are still registered.
        boolean granted = true;
        for (final int value : permissionResult.result.values()) {
            if (value != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            final LocationTrackerImpl impl = tracker;
            final LocationListenerAdapter listener = new LocationListenerAdapter(impl);
            // Stored before registering so stopTracking later passes this same object to client.d.
            impl.locationCallback = listener;
            final f.f.a.a.f.a client = impl.locationClient;
            // With no client the listener is still stored but nothing gets registered.
            if (client != null) {
                // This is the request built by the latest startTracking call.
                final LocationRequest locationRequest = impl.locationRequest;
                final t options = new t(
                        locationRequest, t.m,
                        null, false, false,
                        false, null, false,
                        false, null, Long.MAX_VALUE
                        );
                // The holder below is bound to the caller's Looper, so this must run on a thread
                // that has one, such as the main thread.
                o.e_2.s(Looper.myLooper() != null,
                        "Can't create handler inside thread that has not called Looper.prepare()");
                final Looper looper = Looper.myLooper();
                // Every listener uses the same type string, the base class's simple name.
                final String simpleName = f.f.a.a.f.b.class.getSimpleName();

                o.e_2.p(listener, "Listener must not be null");
                o.e_2.p(looper, "Looper must not be null");
                o.e_2.p(simpleName, "Listener type must not be null");

                final h_2 holder = new h_2<>(looper, listener, simpleName);
                final f.f.a.a.f.j_2 unregister = new f.f.a.a.f.j_2(client, holder);
                final i_2 register = new i_2(
                        client, unregister,
                        /* Listener */ listener,
                        null, options, holder
                );
                final l_2 builder = new l_2<>(null);
                builder.a = register;
                builder.b = unregister;
                builder.d = holder;
                builder.f_4 = 2436;
                o.e_2.i(true, "Must set register function");
                o.e_2.i(builder.b != null, "Must set unregister function");
                o.e_2.i(builder.d != null, "Must set holder");
                o.e_2.p(builder.d.c, "Key must not be null");
                final e0 registration = new e0(
                        builder,
                        builder.d,
                        null,
                        builder.e,
                        builder.f_4
                );
                final g0 unregistration = new g0(builder, builder.d.c);
                final Runnable runnable = builder.c;
                o.e_2.p(registration.a.c, "Listener has already been released.");
                o.e_2.p(unregistration.a, "Listener has already been released.");
                final f.f.a.a.c.k.l.e_2 registry = client.h;
                // throw null raises a NullPointerException, so registration needs client.h to be
                // set.
                if (registry == null) {
                    throw null;
                }
                f_2<Void> task = new f_2<>();
                registry.c(task, registration.d, client);
                final q0 wrapper = new q0(new b0(registration, unregistration, runnable), task);
                Handler handler = registry.p;
                handler.sendMessage(handler.obtainMessage(8, new a0(wrapper, registry.k.get(), client)));
            }
        }
        // The unit value is returned whether or not permissions were granted.
        return j_2.a;
    }

}
