/*
 * Exercises the dashboard that opens after sign-in: the balance field and its refresh on tap, the
 * news sheet, the menu tiles and drawer header for each role, and the update prompt with its
 * storage permission and APK download. It also checks the ad carousel's lifecycle: leaving the
 * dashboard must stop its ad timer thread, and a destroyed ad fragment must not act on its delayed
 * image change. The shown and updateDialog helpers search the dialogs Robolectric has recorded,
 * and timers() tells the threads of java.util.Timer apart from the rest by name. Every test but
 * the ad-fragment one starts from signIn, and each starts from reset().
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.v2s.r1v2.models.AdsItem;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import app.ads.fragment.AdFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The download URL the update button is expected to hand to the DownloadManager.
     */
    private static final String APK = "https://downloads.example/Other/App/Android-V2.apk";

    @Before
    public void setUp() {
        // Runs before each test so the server version, balances and request log start from the
        // same state.
        reset();
    }

    /** Waits for a shown dialog that passes the test. */
    static Dialog shown(String what, Predicate<Dialog> test) {
        // A one-element array lets the lambda pass the match out, since a lambda cannot assign a
        // local variable.
        Dialog[] found = new Dialog[1];
        waitUntil(what, () -> {
            // Each pass scans every recorded dialog and keeps the last one that is still showing
            // and passes the test; dismissed dialogs are skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && test.test(d)) {
                    found[0] = d;
                }
            }
            // Once set, the match is not cleared by a later pass, so the wait ends on the first
            // pass that finds one.
            return found[0] != null;
        });
        return found[0];
    }

    private static AlertDialog updateDialog() {
        // The null check comes before the cast so that dialogs without a message view, such as the
        // news sheet, are skipped rather than failing the cast.
        return (AlertDialog) shown("the update dialog", d -> d.findViewById(android.R.id.message) != null
                && "A new version of the app is available. Update now?".contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()));
    }

    private static ShadowDownloadManager downloads(MainActivity main) {
        // The shadow exposes the requests that were enqueued, so the tests can count them and read
        // their URIs.
        return shadowOf((DownloadManager) main.getSystemService(DownloadManager.class));
    }

    @Test
    public void balanceIsShownAndRefreshedOnTap() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        View root = main.getWindow().getDecorView();
        // Waits for the first balance to arrive; it is shown with the rupee sign and two decimals.
        waitUntil("the balance", () -> "₹ 1000.00".equals(text(root, R.id.tvBalance)));
        // The count is taken before the tap so that the next request can be told apart from the
        // one made when the dashboard opened.
        int before = requests("Balance").size();
        click(main, R.id.tvBalance);
        waitUntil("a balance request on tap", () -> requests("Balance").size() == before + 1);
        // The tap's request is the one at index before, and it carries the signed-in username.
        assertEquals("ret1", requests("Balance").get(before).get("username"));
        assertEquals("₹ 1000.00", text(root, R.id.tvBalance));
    }

    @Test
    public void companyNewsSheetOpensWithTheDashboard() {
        signIn("ret1", "ret123", "Retailer");
        Dialog news = shown("the news sheet", d -> d.findViewById(R.id.tvNews) != null);
        assertTrue(news instanceof BottomSheetDialog);
        assertEquals("Welcome to Demo Recharge. All services are running.", ((TextView) news.findViewById(R.id.tvNews)).getText().toString());
    }

    @Test
    public void updateWithStorageGrantedDownloadsTheApk() {
        // The server now reports version 2 and no forced update, so the dashboard offers an
        // optional update with a No, thanks button.
        server.setVersion(2, false);
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        AlertDialog update = updateDialog();
        assertEquals("No, thanks", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Storage is granted before the tap, so the positive button downloads straight away and no
        // permission is requested.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, downloads(main).getRequestCount());
        // Exactly one download is enqueued, and it points at APK.
        assertEquals(APK, shadowOf(downloads(main).getRequest(0)).getUri().toString());

        // Another download's end, or a failed update, installs nothing.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        // Request 0 is marked failed before the completion broadcast that names id 0 is sent.
        shadowOf(downloads(main).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        // The activity still running shows that neither broadcast went on to an install.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theVersionAlreadyInstalledOffersNoUpdate() throws InterruptedException {
        // The installed versionCode is set to 2, which matches the version the server reports, so
        // there is nothing newer to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        server.setVersion(2, false);
        signIn("ret1", "ret123", "Retailer");
        waitUntil("the version check", () -> !requests("Ver_CHK").isEmpty());
        // The version check's answer may be handled after the request is logged; the pause and
        // idle give it time to arrive before the assertion.
        Thread.sleep(500);
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // No dialog with a message view may be showing, which covers the update prompt.
            assertFalse(d.isShowing() && d.findViewById(android.R.id.message) != null);
        }
    }

    /** The threads of the java.util.Timers alive now. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its threads "Timer-" followed by a serial number, so this filter
        // keeps only timer threads.
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void leavingTheDashboardStopsItsAdTimer() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        waitUntil("the ads", () -> main.findViewById(R.id.adsViewPager).getVisibility() == View.VISIBLE);
        // Threads alive before the second dashboard opens are recorded so they can be removed from
        // the later set.
        Set<Thread> before = timers();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        waitUntil("the ads again", () -> again.get().findViewById(R.id.adsViewPager).getVisibility() == View.VISIBLE);
        Set<Thread> timer = timers();
        timer.removeAll(before);
        // A second dashboard that shows its ads adds exactly one new timer thread.
        assertEquals(1, timer.size());

        again.pause().stop().destroy();
        // Destroying that dashboard has to end the thread; a timer that is not cancelled would
        // keep it alive.
        waitUntil("the ad timer to stop", () -> !timer.iterator().next().isAlive());
    }

    @Test
    public void anAdLeftBeforeItsImageChangesIsPassedOver() {
        // A bare FragmentActivity hosts the ad fragment on its own, away from the dashboard.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdsItem item = new AdsItem();
        item.setImageLinks(Collections.singletonList("ad1.png"));
        AdFragment ad = AdFragment.Companion.newInstance(item);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ad).commitNow();
        // Both transactions use commitNow, so the fragment and its view are gone before the looper
        // runs any delayed work.
        host.getSupportFragmentManager().beginTransaction().remove(ad).commitNow();
        // The image change comes 2 s after the view, which is gone by then: it must not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void forcedUpdateAsksForStorageAndDownloadsOnceGranted() {
        // The second argument makes the update forced, so the negative button reads Exit instead
        // of No, thanks.
        server.setVersion(2, true);
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        AlertDialog update = updateDialog();
        assertEquals("Exit", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(update.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Storage was not granted yet, so the tap led to a permission request using the activity's
        // storageRequestCode and enqueued no download.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(main.storageRequestCode, asked.requestCode);
        assertEquals(0, downloads(main).getRequestCount());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // then calls the result callback itself with the same code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant arrives, the download is enqueued.
        assertEquals(1, downloads(main).getRequestCount());
    }

    @Test
    public void distributorSeesMemberTilesAndItsDrawerHeader() {
        MainActivity main = signIn("dist1", "dist123", "Distributor");
        View root = main.getWindow().getDecorView();
        // Tiles are found by tag; the member tiles appear only for the distributor role.
        waitUntil("the member tiles", () -> root.findViewWithTag("AddMember") != null);
        assertNotNull(root.findViewWithTag("ManageMember"));
        assertNotNull(root.findViewWithTag("FundTransfer"));
        assertNotNull(root.findViewWithTag("Prepaid"));
        View header = ((NavigationView) main.findViewById(R.id.navView)).getHeaderView(0);
        // The drawer header shows the signed-in member's name, ID, role and mobile, each with its
        // label.
        assertEquals("Dev Distributor", text(header, R.id.tvName));
        assertEquals("Member ID: M1003", text(header, R.id.tvMemberId));
        assertEquals("Role: Distributor", text(header, R.id.tvRole));
        assertEquals("Mobile: 9000000003", text(header, R.id.tvMobile));
        assertEquals("Services by Demo Recharge", text(root, R.id.tvRights));
    }

    @Test
    public void retailerHasNoMemberTiles() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        View root = main.getWindow().getDecorView();
        waitUntil("the service tiles", () -> root.findViewWithTag("Prepaid") != null);
        assertNotNull(root.findViewWithTag("Help"));
        assertNull(root.findViewWithTag("AddMember"));
        // For a retailer the features card stays hidden, along with the member tiles.
        assertEquals(View.GONE, main.findViewById(R.id.cvFeatures).getVisibility());
    }

    @Test
    public void drawerOpensHelpAndChangePassword() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        // Each drawer item has to start its activity; next fails if the expected activity was not
        // started.
        menu.performIdentifierAction(R.id.nav_help, 0);
        next(HelpActivity.class);
        menu.performIdentifierAction(R.id.nav_change_password, 0);
        next(ChangePasswordActivity.class);
    }
}
