/*
 * Checks under Robolectric that PermissionHandler starts the system prompt when a location
 * permission is missing and reports the user's answer to its callback. Coarse location is granted
 * beforehand while fine is not, so requestPermissions returns false, a prompt is recorded with the
 * given code, and the callback stays silent until onRequestPermissionsResult is fed the answer.
 */
package app.permission.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.permission.model.PermissionResult;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION, COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * One slot the lambda can write to; it stays null until the handler reports a result.
     */
    private final PermissionResult[] reported = new PermissionResult[1];
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean request(int code) {
        return PermissionHandler.INSTANCE.requestPermissions(activity, new String[]{FINE, COARSE}, r -> {
            reported[0] = r;
            return Unit.INSTANCE;
        }, null, null, code);
    }

    @Test
    public void missingPermissionsAreAskedForAndTheAnswerReported() {
        shadowOf(activity.getApplication()).grantPermissions(COARSE);
        // Fine location is still missing, so the call cannot succeed at once.
        assertFalse(request(345));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(345, asked.requestCode);
        assertNull(reported[0]);

        // The grant results follow the order of requestedPermissions, so DENIED pairs with fine
        // and GRANTED with coarse in the reported map.
        assertEquals(true, PermissionHandler.INSTANCE.onRequestPermissionsResult(345, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(345, reported[0].requestCode);
        assertEquals(PackageManager.PERMISSION_DENIED, (int) reported[0].result.get(FINE));
        assertEquals(PackageManager.PERMISSION_GRANTED, (int) reported[0].result.get(COARSE));
    }
}
