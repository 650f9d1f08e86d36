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
     * Depth-first search for the first TemperatureControl that is shown, meaning it and all its
     * ancestors are visible. Returns null when none is shown yet, so callers can poll it.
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
        // A third of the smaller side keeps the touch well inside the dial's circle. For example,
        // a 300 x 600 dial gets a radius of 100.
        float radius = Math.min(dial.getWidth(), dial.getHeight()) / 3f;
        // Angles start at the bottom and go clockwise on screen: 0 is below the centre, 90 is to
        // its left, and 180 is above it (x = cx, y = cy - r).
        float x = dial.getWidth() / 2f - (float) (radius * Math.sin(Math.toRadians(degrees)));
        float y = dial.getHeight() / 2f + (float) (radius * Math.cos(Math.toRadians(degrees)));
        // Both events share one down time and one point, and the up comes 10 ms later, so this is
        // a tap at the stop rather than a drag.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        dial.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        dial.dispatchTouchEvent(up);
    }

    static final String AREAS = "mrdb-service/api/temperature-control/all-nearby-areas-level-options/" + Office.BUILDING;

    /** The (first) area's offset in the stand-in's answer. */
    static String offset(String areas) {
        // (?s) lets .* run across line breaks, and the lazy .*? stops at the first offset. The
        // whole text is replaced by that number: {"temperatureOffset":-2,...} gives "-2". Text
        // without the key comes back unchanged.
        return areas.replaceFirst("(?s).*?\"temperatureOffset\":(-?\\d+).*", "$1");
    }

    /** Home at the position (once it has loaded the areas there), its Temperature control button, the screen, until its dial shows. */
    static Activity openTemperatureControl(Office office) {
        // Set before the start, so the home screen loads the areas of this position.
        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        Activity home = office.start();
        // The button alone is not enough: the building cache must also hold the areas before the
        // press.
        Office.settle(() -> Office.text(home, "Temperature control") != null && !ProjectSelectionState.INSTANCE.getBuildingCache().isEmpty(), 5000);
        Office.press(home, "Temperature control");
        Activity temperature = Office.follow(home, 3000);
        // The dial only appears once the screen has its areas.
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
        // The stored offset before the refused change, for comparison after the refusal.
        String before = offset(office.get(AREAS));
        // The building's administrator narrows the area's range to +-1 after the screen has loaded.
        JsonObject area = office.data().getAsJsonArray("temperatureAreas").get(0).getAsJsonObject();
        area.addProperty("allowedOffset", 1);
        try {
            // 324 is the +3 stop, beyond the narrowed +-1.
            turn(dial(temperature.getWindow().getDecorView()), 324);
            Office.press(temperature, "Apply");
            assertTrue(Office.settle(() -> Office.text(temperature, "An unknown error occurred.") != null, 10000));
            assertEquals(before, offset(office.get(AREAS)));
            // The page is back at the stored offset: nothing left to apply.
            assertNull(Office.text(temperature, "Apply"));
        } finally {
            // Puts back the +-3 range that the dial's stops assume, even when an assertion above
            // fails.
            area.addProperty("allowedOffset", 3);
        }
    }
}
