/*
 * Robolectric tests of the splash activity, which advance the main looper by hand to control its
 * delay. One test checks that without a stored first name the greeting is hidden and the terms
 * screen starts only after the delay. The other checks that a stored first name is shown in the
 * greeting, filled into the "$username" placeholder of the string resource.
 */
package splash;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity;
import com.rensabex.li.interactworkspace.termsofservice.activity.TermsOfServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.booking2.PreferenceKey;
import calendar.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash job: greet the stored first name, then start the screen the stored answers pick. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Looks up the greeting label by a numeric view id rather than an R constant.
     */
    private static TextView welcome(SplashScreenActivity activity) {
        return activity.findViewById(2131363042);
    }

    @Test
    public void firstStartHidesTheGreetingAndOpensTermsAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No first name is put into preferences in this test, so the greeting stays GONE.
        assertEquals(View.GONE, welcome(splash).getVisibility());

        // After 500 ms nothing may have started, so the splash delay is longer than that.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull("nothing starts before the splash delay", shadowOf(app).peekNextStartedActivity());

        // A further 600 ms, 1100 ms in all, must be enough for the terms screen to start and the
        // splash to finish.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedFirstNameIsGreeted() {
        Analytics.getAppPreference().putString(PreferenceKey.USER_FIRSTNAME, "Ada");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TextView label = welcome(splash);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The expected text is the resource string with its "$username" placeholder replaced by
        // the stored name.
        String expected = splash.getString(R.string.splashscreen_welcome_alexa).replace("$username", "Ada");
        assertEquals(expected, label.getText().toString());
        // Without this check, a resource with no placeholder would pass the equality check while
        // never showing the name.
        assertTrue(label.getText().toString().contains("Ada"));
    }
}
