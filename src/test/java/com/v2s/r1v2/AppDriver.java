package com.v2s.r1v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.v2s.r1v2.activities.DomainActivity;
import com.v2s.r1v2.activities.LoginActivity;
import com.v2s.r1v2.activities.MainActivity;
import com.v2s.r1v2.activities.SplashActivity;
import com.v2s.r2v2.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ViewIds;
import app.ui.SessionPrefsKt;
import stubserver.StubServer;

/**
 * Drives the app as a user does, under Robolectric, against the stub backend of stubs/server.
 * Requests run on RxJava's io threads and answer on the main looper, so every wait idles it.
 */
public final class AppDriver {
    public static final StubServer server = StubServer.start();
    public static final String DOMAIN = "demo.example";

    private AppDriver() {
    }

    /** Fresh data on both sides. SessionPrefsKt keeps the first test's preferences object, so it is cleared here. */
    public static void reset() {
        server.reset();
        SessionPrefsKt.getPrefs().edit().clear().commit();
        ShadowDialog.reset();
        // A device always has an ANDROID_ID; Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e1b3d4c60");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes the device's network away, or gives it back. */
    public static void online(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(on);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the next screen the app starts, checks which one it is and brings it up. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        assertEquals(intent.toString(), screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** The next activity intent the app starts; the system's permission prompts are passed over. */
    public static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitUntil("a started activity", () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction());
        });
        return started[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The dialog shown last before the latest click: awaitMessage waits for a newer one. */
    private static Dialog beforeClick;

    public static void click(View view) {
        beforeClick = ShadowDialog.getLatestDialog();
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog or bottom sheet shown last. */
    public static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Waits for a message dialog shown since the latest click (also one that came while it idled) and returns its message. */
    public static String awaitMessage() {
        Dialog before = beforeClick;
        waitUntil("a message dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() && d.findViewById(android.R.id.message) != null;
        });
        beforeClick = dialog();
        return ((TextView) beforeClick.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks and gives the message of the dialog that answers. */
    public static String clickForMessage(View button) {
        click(button);
        return awaitMessage();
    }

    /** The error a TextInputLayout of the screen shows, or null. */
    public static String error(Activity activity, int tilId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(tilId)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the row at this position of a list inside a shown dialog or screen. */
    public static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        waitUntil("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps only the entry showing this text in the bottom sheet shown last, once it is listed. */
    public static void pick(String entry) {
        RecyclerView list = dialog().findViewById(R.id.rvBottomSheet);
        int[] at = {-1};
        waitUntil("the entry " + entry, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            for (int i = 0; i < list.getAdapter().getItemCount() && at[0] < 0; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && entry.equals(text(row.itemView, ViewIds.tvName))) at[0] = i;
            }
            return at[0] >= 0;
        });
        click(list.findViewHolderForAdapterPosition(at[0]).itemView);
    }

    /** Opens the bottom sheet of a picker field and taps the entry showing this text. */
    public static void pick(Activity activity, int fieldId, String entry) {
        click(activity, fieldId);
        pick(entry);
    }

    public static List<Map<String, String>> requests(String endpoint) {
        return server.requests(endpoint);
    }

    /** From a fresh install: splash, domain entry, splash again, then the sign-in screen. */
    public static LoginActivity openLogin() {
        launch(SplashActivity.class, new Intent());
        DomainActivity domain = next(DomainActivity.class);
        type(domain, ViewIds.etDomain, DOMAIN);
        click(domain, ViewIds.fabDomain);
        next(SplashActivity.class);
        return next(LoginActivity.class);
    }

    /** Signs in on the login screen with the role shown under this name, passing the OTP stage. */
    public static MainActivity signIn(LoginActivity login, String user, String password, String role) {
        type(login, R.id.etUser, user);
        type(login, R.id.etPass, password);
        pick(login, R.id.etRole, role);
        click(login, R.id.fabLogin);
        waitUntil("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etOTP) != null);
        Dialog otp = dialog();
        ((TextView) otp.findViewById(R.id.etOTP)).setText(server.otp(user));
        click(otp.findViewById(R.id.btnSubmit));
        return next(MainActivity.class);
    }

    /** A fresh install signed in as this user, on the dashboard. */
    public static MainActivity signIn(String user, String password, String role) {
        return signIn(openLogin(), user, password, role);
    }

    /** Taps the dashboard tile with this key and brings up the screen it opens. */
    public static <T extends Activity> T openTile(MainActivity main, String key, Class<T> screen) {
        View root = main.getWindow().getDecorView();
        waitUntil("tile " + key, () -> root.findViewWithTag(key) != null);
        click(root.findViewWithTag(key));
        return next(screen);
    }
}
