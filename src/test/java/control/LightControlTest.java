package control;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Light control from the home screen, at the indoor position that the positioning stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public class LightControlTest {
    static final String AREAS = "mrdb-service/api/light-control/all-nearby-areas-level-options-v2/" + Office.BUILDING;

    static Activity openLightControl(Office office) {
        Activity home = office.start();
        Office.settle(() -> Office.text(home, "Light control") != null, 5000);
        Office.press(home, "Light control");
        return Office.follow(home, 3000);
    }

    @Test
    public void aPresetPressedNearAnAreaSetsItsLevel() throws Exception {
        Office office = new Office();
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity light = openLightControl(office);
        assertTrue(Office.settle(() -> Office.text(light, "High") != null, 10000));
        Office.press(light, "High");
        assertTrue(Office.settle(() -> office.get(AREAS).contains("\"level\":\"100\""), 10000));
        assertTrue(Office.settle(() -> Office.text(light, "The light level of the area was changed.") != null, 5000));
    }

    /** A fix less accurate than 3 m is not used: no nearby areas are asked for. */
    @Test
    public void aCoarseFixLoadsNoAreas() throws Exception {
        Office office = new Office();
        int asked = office.backend.calls(AREAS);
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 8f);
        Activity light = openLightControl(office);
        Office.settle(() -> false, 3000);
        assertEquals(asked, office.backend.calls(AREAS));
        // The same place with a good fix does load them.
        BribeLorStandIn.setPosition(51.4416, 5.46971, 0, 1f);
        assertTrue(Office.settle(() -> office.backend.calls(AREAS) > asked, 10000));
    }
}
