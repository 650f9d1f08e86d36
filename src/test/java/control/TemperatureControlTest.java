package control;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rensabex.li.interactworkspace.temperatureControl.ui.custom.TemperatureControl;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.projectselection2.ProjectSelectionState;
import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Temperature control from the home screen: the dial of the area the user stands in sets its offset. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureControlTest {
    /**
     * Depth-first, returning the first TemperatureControl that is shown; hidden dials, such as
     * those of other tabs, are skipped.
     */
    static TemperatureControl dial(View view) {
        if (view instanceof TemperatureControl && view.isShown()) return (TemperatureControl) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TemperatureControl found = dial(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches the dial at [degrees] from its bottom, turning clockwise (its stops lie from 36 to 324). */
    static void turn(TemperatureControl dial, double degrees) {
        // For a 900x600 dial the radius is 200. At 0 degrees the touch is at (450, 500), below the
        // centre; at 90 degrees it is at (250, 300), left of it.
        float radius = Math.min(dial.getWidth(), dial.getHeight()) / 3f;
        float x = dial.getWidth() / 2f - (float) (radius * Math.sin(Math.toRadians(degrees)));
        float y = dial.getHeight() / 2f + (float) (radius * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        // The down and up events are at the same point, so the dial gets a tap without a drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        dial.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        dial.dispatchTouchEvent(up);
    }

    static final String AREAS = "mrdb-service/api/temperature-control/all-nearby-areas-level-options/" + Office.BUILDING;

    /** The (first) area's offset in the stand-in's answer. */
    static String offset(String areas) {
        // (?s) lets .* cross line breaks, so the whole answer is replaced by the first offset. An
        // answer of {"temperatureOffset":-2,...} gives "-2". With no offset, the answer comes back
        // unchanged.
        return areas.replaceFirst("(?s).*?\"temperatureOffset\":(-?\\d+).*", "$1");
    }

    /** Home at the position (once it has loaded the areas there), its Temperature control button, the screen, until its dial shows. */
    static Activity openTemperatureControl(Office office) {
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity home = office.start();
        // Waits for the building cache rather than the floor cache. The result is not asserted.
        Office.settle(() -> Office.text(home, "Temperature control") != null && !ProjectSelectionState.INSTANCE.getBuildingCache().isEmpty(), 5000);
        Office.press(home, "Temperature control");
        Activity temperature = Office.follow(home, 3000);
        assertTrue(Office.settle(() -> dial(temperature.getWindow().getDecorView()) != null, 10000));
        return temperature;
    }

    @Test
    public void turningTheDialAndApplyingStoresTheOffset() throws Exception {
        Office office = new Office();
        Activity temperature = openTemperatureControl(office);
        TemperatureControl dial = dial(temperature.getWindow().getDecorView());
        // Stops of +-3: 36, 84, 132, 180 (0), 228, 276, 324 degrees; 276 is +2 (its value
        // differs from the dial's stop value in the last float digit).
        turn(dial, 276);
        Office.press(temperature, "Apply");
        assertTrue(Office.settle(() -> office.get(AREAS).contains("\"temperatureOffset\":2"), 10000));
        assertTrue(Office.settle(() -> Office.text(temperature, "Your changes have been saved.") != null, 5000));
    }

    /** The backend refuses an offset beyond what the area allows now: the dial goes back and the error shows. */
    @Test
    public void anOffsetTheBackendRefusesPutsTheDialBackAndShowsTheError() throws Exception {
        Office office = new Office();
        Activity temperature = openTemperatureControl(office);
        String before = offset(office.get(AREAS));
        // The building's administrator narrows the area's range to +-1 after the screen has loaded.
        JsonObject area = office.data().getAsJsonArray("temperatureAreas").get(0).getAsJsonObject();
        // With the range at +-1, the +3 at 324 degrees is refused.
        area.addProperty("allowedOffset", 1);
        try {
            turn(dial(temperature.getWindow().getDecorView()), 324);
            Office.press(temperature, "Apply");
            assertTrue(Office.settle(() -> Office.text(temperature, "An unknown error occurred.") != null, 10000));
            assertEquals(before, offset(office.get(AREAS)));
            // The page is back at the stored offset: nothing left to apply.
            assertNull(Office.text(temperature, "Apply"));
        } finally {
            // Puts back +-3, the range that the dial stops used in these tests assume.
            area.addProperty("allowedOffset", 3);
        }
    }

    /** A touch on the dial just past its start, below its first stop, sets the lowest offset. */
    @Test
    public void aTouchJustPastTheDialsStartSetsTheLowestOffset() throws Exception {
        Office office = new Office();
        Activity temperature = openTemperatureControl(office);
        // 20 degrees lies between the dial's bottom and its first stop (36 degrees, -3).
        turn(dial(temperature.getWindow().getDecorView()), 20);
        Office.press(temperature, "Apply");
        assertTrue(Office.settle(() -> Office.text(temperature, "Your changes have been saved.") != null, 10000));
        assertEquals("-3", offset(office.get(AREAS)));
    }

    /** Both areas as tabs (the open space configured as a meeting room, which this user's groups control); put back after. */
    static JsonObject openSpaceAsMeetingRoom(Office office) throws Exception {
        // The second area is the open space; it is returned so that the caller can put it back.
        JsonObject open = office.data().getAsJsonArray("temperatureAreas").get(1).getAsJsonObject();
        open.addProperty("functionType", "Meeting Room");
        return open;
    }

    /** Taps the tab of the area [name] (a tab handles its own click), until that area's dial shows instead of [shown]. */
    static void selectTab(Activity temperature, String name, TemperatureControl shown) {
        View screen = temperature.getWindow().getDecorView();
        ((View) Office.text(temperature, name).getParent()).performClick();
        // Waits until a dial other than the one shown before is shown.
        assertTrue(Office.settle(() -> dial(screen) != null && dial(screen) != shown, 5000));
    }

    /** After an offset saved on one area, an offset the backend refuses on another puts that area's dial back to its own offset. */
    @Test
    public void aRefusedOffsetAfterOneSavedOnAnotherAreaPutsTheDialBackToItsOwnOffset() throws Exception {
        Office office = new Office();
        JsonObject open = openSpaceAsMeetingRoom(office);
        try {
            Activity temperature = openTemperatureControl(office);
            View screen = temperature.getWindow().getDecorView();
            TemperatureControl first = dial(screen);
            turn(first, 132); // -1 on the meeting room
            Office.press(temperature, "Apply");
            assertTrue(Office.settle(() -> Office.text(temperature, "Your changes have been saved.") != null, 10000));
            selectTab(temperature, "Open space ground floor", first);
            // The administrator narrows the open space (offset 0) to no offset at all; +1 is refused.
            open.addProperty("allowedOffset", 0);
            turn(dial(screen), 324);
            Office.press(temperature, "Apply");
            assertTrue(Office.settle(() -> Office.text(temperature, "An unknown error occurred.") != null, 10000));
            // The open space's dial is back at its stored 0, the middle of its three stops.
            Office.settle(() -> dial(screen).getProgress() == 0.5f, 5000);
            assertEquals(0.5f, dial(screen).getProgress(), 0.01f);
        } finally {
            // Puts back the open space's own +-1 range and its type.
            open.addProperty("allowedOffset", 1);
            open.addProperty("functionType", "Open Space");
        }
    }

    /** With the second area's tab selected, a new position with a single area shows that area. */
    @Test
    public void fewerAreasAtANewPositionWhileALaterTabIsSelectedShowTheAreaThere() throws Exception {
        Office office = new Office();
        JsonObject open = openSpaceAsMeetingRoom(office);
        try {
            Activity temperature = openTemperatureControl(office);
            selectTab(temperature, "Open space ground floor", dial(temperature.getWindow().getDecorView()));
            // The open space becomes an area of the first floor, and the user goes up there: one area.
            open.addProperty("floorUuid", Office.FIRST_FLOOR);
            // The position moves slightly and goes to floor 1, so it is a new position.
            BribeLorStandIn.setPosition(51.44162, 5.46972, 1, 1f);
            assertTrue(Office.settle(() -> Office.text(temperature, "Room Lighthouse") == null
                    && Office.text(temperature, "Open space ground floor") != null, 10000));
        } finally {
            // Puts the open space back on the ground floor with its type.
            open.addProperty("floorUuid", Office.GROUND_FLOOR);
            open.addProperty("functionType", "Open Space");
        }
    }
}
