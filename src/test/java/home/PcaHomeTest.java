/*
 * Opens PCAHomeActivity with camera and fine location granted and checks the user and address it
 * shows while scanning. It then sets a position through BribeLorStandIn and checks that the lights
 * action appears and starts LightControlActivity.
 */
package home;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity;
import com.rensabex.li.interactworkspace.pcahome.ui.PCAHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import positioning.BribeLorStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal-control home (PCAHomeActivity): the user, the building and the controls near the user. */
@RunWith(RobolectricTestRunner.class)
public class PcaHomeTest {

    @Test
    public void itScansForTheUserAndOffersTheLightsNearThem() throws Exception {
        HomeState.signedInAndSelected();
        HomeState.openHome();
        // Granted on the application's shadow before the activity is built, so permission checks
        // made during setup already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PCAHomeActivity pca = Robolectric.buildActivity(PCAHomeActivity.class).setup().get();
        // The result is not asserted; this only lets the scanning message fill in before the texts
        // are compared below.
        HomeState.waitFor(() -> ((TextView) pca.findViewById(R.id.pca_scanning_message)).length() > 0);

        assertEquals("Alex", ((TextView) pca.findViewById(R.id.pca_first_name)).getText().toString());
        assertEquals("Quay Building, Harbour", ((TextView) pca.findViewById(R.id.pca_address_text)).getText().toString());
        assertEquals(pca.getString(R.string.scanning_for_closest_home), ((TextView) pca.findViewById(R.id.pca_scanning_message)).getText().toString());

        BribeLorStandIn.setPosition(51.4416, 5.4697, 0, 1f);
        View lights = pca.findViewById(R.id.pca_adjust_lights);
        // Asserted, so a lights action that never shows after the position is set fails the test.
        assertTrue(HomeState.waitFor(() -> lights.isShown()));
        pca.findViewById(R.id.pca_light_action).performClick();
        // Read from the activity's own shadow, which records the intent that the click started.
        assertEquals(LightControlActivity.class.getName(), shadowOf(pca).getNextStartedActivity().getComponent().getClassName());
    }
}
