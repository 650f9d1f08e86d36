/*
 * Robolectric tests of the first-run flow. Each screen is built through its lifecycle, its control
 * is found by walking the view tree from the window's decor view and clicked, and the test then
 * checks the stored boolean preference and the next started activity. The last test drives
 * StartDestinationViewModel by storing the answers one at a time and checking the destination it
 * picks before each one.
 */
package firstrun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.privacynotice.activity.PrivacyNoticeActivity;
import com.rensabex.li.interactworkspace.termsofservice.activity.TermsOfServiceActivity;
import com.rensabex.li.interactworkspace.useoflocation.activity.UseOfLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.booking2.PreferenceKey;
import app.projectselection2.ProjectSelectionState;
import calendar.Analytics;
import navigation2.StartDestination;
import navigation2.StartDestinationViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run screens: each accepts, stores the answer and moves on; the start follows the answers. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Searches depth-first, parent before children, and returns the first match. A view that is
     * not VISIBLE is skipped together with its whole subtree, so hidden controls are never
     * returned.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // A CheckBox is a Button too: a search for a button skips it.
        boolean checkable = view instanceof CompoundButton && !CompoundButton.class.isAssignableFrom(type);
        // Example: when searching for Button.class, a CheckBox is an instance, but CompoundButton
        // is not assignable from Button, so checkable is true and the CheckBox is passed over.
        // When searching for CheckBox.class, CompoundButton is assignable from it, so the CheckBox
        // matches.
        if (type.isInstance(view) && !checkable) return type.cast(view);
        // A group that did not match is searched child by child in index order, stopping at the
        // first hit.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        // The decor view is the window's root, so the search covers the whole window and not only
        // the content layout.
        return find(activity.getWindow().getDecorView(), type);
    }

    private static String nextStarted() {
        // Idling lets a start posted by a click be recorded. The next recorded intent is consumed,
        // and its class name is returned, or null when nothing was started.
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean stored(PreferenceKey key) {
        return Analytics.getAppPreference().getBoolean(key);
    }

    @Test
    public void acceptingTheTermsStoresThemAndOpensThePrivacyNotice() {
        // setup() takes the activity through create, start and resume, so its views are attached
        // and respond to clicks.
        Activity terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        assertFalse(stored(PreferenceKey.IS_TERMS_ACCEPTED));
        // The first visible Button in tree order. Check boxes are skipped by find.
        find(terms, Button.class).performClick();
        assertTrue(stored(PreferenceKey.IS_TERMS_ACCEPTED));
        assertEquals(PrivacyNoticeActivity.class.getName(), nextStarted());
        // Accepting also finishes the terms screen.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void backOnTheTermsLeavesTheApp() {
        Activity terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        assertFalse(stored(PreferenceKey.IS_TERMS_ACCEPTED));
    }

    @Test
    public void thePrivacyNoticeIsAcceptedOnlyAfterTheBoxIsTicked() {
        Activity privacy = Robolectric.buildActivity(PrivacyNoticeActivity.class).setup().get();
        Button accept = find(privacy, Button.class);
        // The accept button starts disabled. Clicking the CheckBox toggles it, and that enables
        // the button.
        assertFalse(accept.isEnabled());
        find(privacy, CheckBox.class).performClick();
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(stored(PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED));
        assertEquals(UseOfLocationActivity.class.getName(), nextStarted());
    }

    @Test
    public void acceptingTheUseOfLocationStoresItAndGoesToSignIn() {
        Activity location = Robolectric.buildActivity(UseOfLocationActivity.class).setup().get();
        find(location, Button.class).performClick();
        assertTrue(stored(PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void theStartFollowsTheStoredAnswersInOrder() {
        // A fresh start holds no project yet (an earlier test in this JVM may have picked one).
        ReflectionHelpers.setStaticField(ProjectSelectionState.class, "selectedProject", null);
        StartDestinationViewModel start = new StartDestinationViewModel();
        PreferenceKey[] answers = {
                PreferenceKey.IS_TERMS_ACCEPTED, PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED,
                PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED, PreferenceKey.IS_LOGGED_IN,
                PreferenceKey.IS_PROJECT_SELECTED, PreferenceKey.IS_FLOOR_SELECTED};
        StartDestination[] expected = {
                StartDestination.TermsOfService, StartDestination.PrivacyNotice,
                StartDestination.UseOfLocation, StartDestination.Login,
                StartDestination.ProjectSelection, StartDestination.RalsaVia};
        // The two arrays are paired by index: before answers[i] is stored, the destination must be
        // expected[i]. Trace: at i=0 nothing is stored and TermsOfService is expected, then the
        // terms answer is stored; at i=1 PrivacyNotice is expected; and so on until all six
        // answers are stored.
        for (int i = 0; i < answers.length; i++) {
            assertEquals(expected[i], start.resolveStartDestination());
            Analytics.getAppPreference().putBoolean(answers[i], true);
        }
        // With all six answers stored, the start goes to the home screen.
        assertEquals(StartDestination.HomeScreen, start.resolveStartDestination());
    }
}
