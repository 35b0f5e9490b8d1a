/*
 * Tests the colour helper adjustLightness and the role lists that depend on the stored ROLE and
 * IS_WHITE_LABEL preferences. Preferences are cleared before each test, and set writes both keys
 * with commit so the role getters read them at once.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.v2s.r1v2.models.Roles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Before
    public void setUp() {
        // The preferences object outlives a single test, so values left by an earlier test are
        // cleared.
        SessionPrefsKt.getPrefs().edit().clear().commit();
    }

    private static List<String> names(List<Roles> roles) {
        List<String> out = new ArrayList<>();
        for (Roles r : roles) out.add(r.getKey() + " " + r.getName());
        return out;
    }

    private static void set(String role, boolean whiteLabel) {
        SessionPrefsKt.getPrefs().edit().putString("ROLE", role).putBoolean("IS_WHITE_LABEL", whiteLabel).commit();
    }

    @Test
    public void adjustLightnessDarkensAndClamps() {
        // Gray 128 has lightness 128/255 ≈ 0.50; lowering it by 0.2 gives ≈ 0.30, and 0.30 × 255 ≈
        // 77.
        assertEquals(Color.rgb(77, 77, 77), AppUtilsKt.adjustLightness(Color.rgb(128, 128, 128), 0.2f));
        assertEquals(Color.rgb(153, 0, 0), AppUtilsKt.adjustLightness(Color.RED, 0.2f)); // same hue, lightness 0.5 -> 0.3
        // Gray 40 sits at ≈ 0.16, so subtracting 0.5 goes below zero and clamps to black; a
        // negative amount lifts gray 200 (≈ 0.78) past 1 and clamps to white.
        assertEquals(Color.BLACK, AppUtilsKt.adjustLightness(Color.rgb(40, 40, 40), 0.5f));
        assertEquals(Color.WHITE, AppUtilsKt.adjustLightness(Color.rgb(200, 200, 200), -0.5f));
    }

    @Test
    public void rolesFollowTheWhiteLabelFlagAndTheSignedInRole() {
        set("4", false);
        // Entry 4 of the full list changes its name with the white-label flag: Master Distributor
        // here, Web Admin below.
        assertEquals("1 Master Distributor", names(AppUtilsKt.getAllRoles()).get(4));
        // Admin always comes first; role 4 adds Distributor, role 3 Super Distributor, role 2
        // Master Distributor, and role 1 adds nothing.
        assertEquals(Arrays.asList("1 Admin", "3 Distributor"), names(AppUtilsKt.getAssignableRoles()));
        set("3", false);
        assertEquals(Arrays.asList("1 Admin", "2 Super Distributor"), names(AppUtilsKt.getAssignableRoles()));
        set("2", false);
        assertEquals(Arrays.asList("1 Admin", "1 Master Distributor"), names(AppUtilsKt.getAssignableRoles()));
        set("1", false);
        assertEquals(Arrays.asList("1 Admin"), names(AppUtilsKt.getAssignableRoles()));

        set("2", true);
        assertEquals("1 Web Admin", names(AppUtilsKt.getAllRoles()).get(4));
        // With the white-label flag, role 2 gets only Web Admin while role 4 still adds
        // Distributor.
        assertEquals(Arrays.asList("1 Web Admin"), names(AppUtilsKt.getAssignableRoles()));
        set("4", true);
        assertEquals(Arrays.asList("1 Web Admin", "3 Distributor"), names(AppUtilsKt.getAssignableRoles()));
    }
}
