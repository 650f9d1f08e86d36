package control;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.projectselection2.ProjectSelectionState;
import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Light control from the home screen, at the indoor position that the positioning stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public class LightControlTest {
    /**
     * The endpoint whose calls the backend counts and whose stored answer the tests read.
     */
    static final String AREAS = "mrdb-service/api/light-control/all-nearby-areas-level-options-v2/" + Office.BUILDING;

    /** The area's level in the stand-in's answer. */
    static String level(String areas) {
        // Only the first areaLevel is read; null when there is none.
        Matcher level = Pattern.compile("\"areaLevel\":\"([^\"]*)\"").matcher(areas);
        return level.find() ? level.group(1) : null;
    }

    /** Home (once it has loaded the areas at the position, after the floor's configuration), its Light control button, the screen. */
    static Activity openLightControl(Office office) {
        Activity home = office.start();
        // The result is not asserted: after 5 s the button is pressed anyway.
        Office.settle(() -> Office.text(home, "Light control") != null && !ProjectSelectionState.INSTANCE.getFloorCache().isEmpty(), 5000);
        Office.press(home, "Light control");
        return Office.follow(home, 3000);
    }

    @Test
    public void aPresetPressedNearAnAreaSetsItsLevel() throws Exception {
        Office office = new Office();
        // Latitude, longitude, floor and accuracy in metres; 1 m passes the 3 m limit.
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity light = openLightControl(office);
        assertTrue(Office.settle(() -> Office.text(light, "High") != null, 10000));
        // The user's area: the meeting room the user is in (no open space for this user's groups).
        assertTrue(Office.text(light, "Room Lighthouse") != null);
        assertNull(Office.text(light, "Open space ground floor"));
        assertTrue(Office.text(light, "Choose a light level for the area you are in.") != null);
        Office.press(light, "High");
        // The High preset is stored as level 100.
        assertTrue(Office.settle(() -> office.get(AREAS).contains("\"level\":\"100\""), 10000));
        assertTrue(Office.settle(() -> Office.text(light, "The light level of the area was changed.") != null, 5000));
    }

    /** A fix less accurate than 3 m is not used, and there is none while the location may not be used: no nearby areas are asked for. */
    @Test
    public void aCoarseFixOrNoLocationPermissionLoadsNoAreas() throws Exception {
        Office office = new Office();
        int asked = office.backend.calls(AREAS);
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 8f);
        Activity light = openLightControl(office);
        // The condition never holds, so this waits the full 3 s for any request to be made.
        Office.settle(() -> false, 3000);
        assertEquals(asked, office.backend.calls(AREAS));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The longitude changes at each step, so every step is a new position.
        BribeLorStandIn.setPosition(51.4416, 5.46971, 0, 1f);
        Office.settle(() -> false, 3000);
        assertEquals(asked, office.backend.calls(AREAS));
        // The same place with a good fix and the location allowed does load them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BribeLorStandIn.setPosition(51.4416, 5.46972, 0, 1f);
        assertTrue(Office.settle(() -> office.backend.calls(AREAS) > asked, 10000));
    }

    /** The backend refuses a level that the area no longer offers: the level stays and the error shows. */
    @Test
    public void aLevelTheBackendRefusesLeavesTheLevelAndShowsTheError() throws Exception {
        Office office = new Office();
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity light = openLightControl(office);
        assertTrue(Office.settle(() -> Office.text(light, "Off") != null, 10000));
        String before = level(office.get(AREAS));
        // The building's administrator takes the Off preset away after the screen has loaded.
        JsonObject area = office.data().getAsJsonArray("lightAreas").get(0).getAsJsonObject();
        // The copy is kept so that the finally block can put the original presets back.
        JsonArray presets = area.getAsJsonArray("presets").deepCopy();
        // The test takes the first preset to be Off.
        area.getAsJsonArray("presets").remove(0);
        try {
            Office.press(light, "Off");
            assertTrue(Office.settle(() -> Office.text(light, "An unknown error occurred.") != null, 10000));
            assertEquals(before, level(office.get(AREAS)));
        } finally {
            area.add("presets", presets);
        }
    }

    /**
     * An ended session is renewed with the sign-in's refresh token and the level is set; when it
     * cannot be renewed, the user is sent to sign in again.
     */
    @Test
    public void anEndedSessionIsRenewedForTheLevelElseTheUserSignsInAgain() throws Exception {
        Office office = new Office();
        office.signInForRenewal();
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity light = openLightControl(office);
        assertTrue(Office.settle(() -> Office.text(light, "Low") != null, 10000));

        office.backend.expireTokens();
        office.token = office.backend.issueToken();
        Office.press(light, "Low");
        // The Low preset is stored as level 30.
        assertTrue(Office.settle(() -> "30".equals(level(office.get(AREAS))), 10000));
        assertTrue(Office.settle(() -> Office.text(light, "The light level of the area was changed.") != null, 5000));

        office.backend.expireTokens();
        // Without grants the session cannot be renewed.
        office.backend.withdrawGrants();
        office.token = office.backend.issueToken();
        Office.press(light, "Medium");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Office.settle(() -> {
            // Drains every started activity and succeeds on the first sign-in screen.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) return true;
            }
            return false;
        }, 15000));
        // The refused Medium leaves the level set by Low.
        assertEquals("30", level(office.get(AREAS)));
    }

    /** A move along the longitude only (the latitude stays) is a new position: the areas there are loaded again. */
    @Test
    public void aMoveAlongOneCoordinateOnlyLoadsTheAreasAgain() throws Exception {
        Office office = new Office();
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity light = openLightControl(office);
        assertTrue(Office.settle(() -> Office.text(light, "High") != null, 10000));
        int asked = office.backend.calls(AREAS);
        BribeLorStandIn.setPosition(51.4416, 5.4698, 0, 1f);
        // Loaded for this screen and for the home screen below it (which loads at every position).
        assertTrue(Office.settle(() -> office.backend.calls(AREAS) >= asked + 2, 10000));
    }
}
