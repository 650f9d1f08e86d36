package signin;

import android.content.Intent;
import android.view.View;

import app.booking2.PreferenceKey;
import app.secure.EncryptedSecureStorageWrapper;
import backend.WorkspaceServer;
import browser.BrowserStandIn;
import calendar.Analytics;
import com.auth0.android.jwt.JWT;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginHostActivity;
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Company sign-in from the app's start against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private WorkspaceServer server;

    @Before
    public void standIns() throws Exception {
        // Runs before every test, so each test's server handle comes from this call.
        server = SignIn.standIns();
    }

    @Test
    public void companySignInFromTheStartStoresTheSessionAndOpensProjectSelection() throws Exception {
        LoginActivity login = (LoginActivity) SignIn.start();
        LoginHostActivity host = SignIn.pressSignIn(login);
        // A visible progress bar right after the press shows the sign-in screen is waiting on the
        // host activity.
        assertEquals(View.VISIBLE, login.binding.progressBar.getVisibility());
        Intent authorization = SignIn.authorization(host);
        SignIn.handBack(host, authorization, BrowserStandIn.signIn(authorization));

        // Fails the test if waitFor gives up before the host is finishing.
        assertTrue(SignIn.waitFor(host::isFinishing));
        Intent next = SignIn.nextStarted();
        assertEquals(ProjectSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        assertEquals("alex.visser@harbour.example", Analytics.getAppPreference().getString(PreferenceKey.USER_EMAIL));
        // The stored session token is the backend's (api/v1/token), with the user's claims.
        assertEquals("Alex", new JWT(EncryptedSecureStorageWrapper.INSTANCE.getToken()).getClaim("firstName").asString());
    }

    @Test
    public void aRefusedOrCancelledSignInReturnsToTheSignInScreen() throws Exception {
        LoginActivity login = (LoginActivity) SignIn.start();

        // Refused: the code that the sign-in page gave is withdrawn before the app redeems it.
        LoginHostActivity host = SignIn.pressSignIn(login);
        Intent authorization = SignIn.authorization(host);
        BrowserStandIn.Result answered = BrowserStandIn.signIn(authorization);
        // Grants are withdrawn between the browser's answer and the hand-back, so the code the
        // page gave can no longer be redeemed.
        server.withdrawGrants();
        SignIn.handBack(host, authorization, answered);
        assertTrue(SignIn.waitFor(host::isFinishing));
        // A failed redemption must leave the login activity open, hide the progress bar, and leave
        // no logged-in flag or stored token.
        assertSignInScreenIsBack(login);

        // Cancelled: the user leaves the sign-in page.
        LoginHostActivity again = SignIn.pressSignIn(login);
        Intent second = SignIn.authorization(again);
        SignIn.handBack(again, second, BrowserStandIn.cancel(second));
        assertTrue(SignIn.waitFor(again::isFinishing));
        assertSignInScreenIsBack(login);
    }

    @Test
    public void anExpiredSessionIsRenewedWithTheRefreshTokenAndACallIsSentAtMostThreeTimes() throws Exception {
        SignIn.signedIn();
        String session = EncryptedSecureStorageWrapper.INSTANCE.getToken();

        // The session ends: the backend answers 401; the app refreshes its sign-in and resends.
        server.expireTokens();
        // A 200 here shows the backend's 401 was absorbed: the session was refreshed and the call
        // resent.
        assertEquals(200, SignIn.projects().code());
        String renewed = EncryptedSecureStorageWrapper.INSTANCE.getToken();
        // A token equal to the old one would mean the refresh never replaced the stored session.
        assertNotEquals(session, renewed);
        assertEquals("Alex", new JWT(renewed).getClaim("firstName").asString());

        // The refresh token is refused too: the call is resent twice more, then its 401 stands.
        server.expireTokens();
        server.withdrawGrants();
        // The count is taken relative to this point because earlier calls in this test also hit
        // the projects path.
        int before = server.calls("mrdb-service/api/projects");
        assertEquals(401, SignIn.projects().code());
        // Three calls reach the server: the first send plus the two resends, after which the last
        // 401 is returned.
        assertEquals(3, server.calls("mrdb-service/api/projects") - before);
    }

    @Test
    public void anExpiredCalendarTokenIsRenewedThroughTheCalendarRefreshAndTheCallResent() throws Exception {
        // Calendar sign-in state: LOGIN_TYPE "MS" and an external refresh token are stored next to
        // a valid session token, and only the calendar token is expired.
        EncryptedSecureStorageWrapper.INSTANCE.setToken(server.issueToken());
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("LOGIN_TYPE", "MS");
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("EXTERNAL_REFRESH_TOKEN", "calendar-refresh");
        String calendar = server.issueToken();
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken(calendar);
        server.expire(calendar);

        int before = server.calls("mrdb-service/api/projects");
        assertEquals(200, SignIn.projects().code());
        // Two calls: the one rejected with the expired calendar token and one resend after the
        // calendar refresh.
        assertEquals(2, server.calls("mrdb-service/api/projects") - before);
        assertNotEquals(calendar, EncryptedSecureStorageWrapper.INSTANCE.getExternalToken());
    }

    /** The secure storage outlives a test within one run: no calendar sign-in is left behind. */
    @After
    public void noCalendarSignIn() {
        // Resets the login type and empties the external token so later tests start without
        // calendar sign-in state.
        EncryptedSecureStorageWrapper.INSTANCE.getEncryptedStorage().putString2("LOGIN_TYPE", "DEFAULT");
        EncryptedSecureStorageWrapper.INSTANCE.setExternalToken("");
    }

    private static void assertSignInScreenIsBack(LoginActivity login) {
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, login.binding.iconView.getVisibility());
        assertFalse(Analytics.getAppPreference().getBoolean(PreferenceKey.IS_LOGGED_IN));
        // An empty string here means the stored session token was cleared.
        assertEquals("", EncryptedSecureStorageWrapper.INSTANCE.getToken());
    }
}
