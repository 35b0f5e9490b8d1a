/*
 * Checks how PermissionRequest.handleResult classifies a result for the phone-call permission. A
 * foreign request code is ignored. A denial while the system would show a rationale gets one
 * status, and a denial with no rationale, the never-ask-again case, gets another.
 */
package permissions.runtime.request.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static final String CALL = Manifest.permission.CALL_PHONE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Robolectric builds and sets up a plain activity for each test, and its package manager
     * shadow decides the rationale answer.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PermissionRequest request = new PermissionRequest(205, true, true, new String[]{CALL});

    private void rationale(boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CALL, show);
    }

    @Test
    public void handleResultTellsDeniedNeverAskAgainAndOtherCodes() {
        // Request code 204 differs from the 205 the request was built with, so the result gives
        // status -1 even though it is granted.
        assertEquals(-1, request.handleResult(activity, 204, new int[]{GRANTED}).status);
        rationale(true);
        assertEquals(1, request.handleResult(activity, 205, new int[]{DENIED}).status);
        rationale(false);
        // The same denial without a rationale gives status 2 instead of 1.
        assertEquals(2, request.handleResult(activity, 205, new int[]{DENIED}).status);
    }
}
