package browser;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's web browser in the company sign-in (Robolectric has none). AppAuth
 * opens the sign-in page in a browser and gets the answer back as a redirect to the app. Here a
 * browser package is registered with Robolectric's package manager so that AppAuth finds one, and
 * the browser step is done by fetching the page that AppAuth opens from the stand-in server
 * (whose authorize endpoint answers, for a signed-in user, with the redirect to the app) and
 * handing the app that redirect intent, through AppAuth's own RedirectUriReceiverActivity.
 */
public final class BrowserStandIn {
    private static final String PACKAGE = "com.android.chrome";

    private BrowserStandIn() {
    }

    /** Registers the browser package (a full browser for http and https) with the package manager. */
    public static void install() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.signatures = new Signature[] {new Signature("00")};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = PACKAGE;
        browser.activityInfo.name = PACKAGE + ".Main";
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        browser.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.filter.addDataScheme("http");
        browser.filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE), browser);
    }

    /**
     * Runs AppAuth's sign-in activity for the intent that the app started for a result, opens the
     * sign-in page in this browser and, when the user signs in, hands the app the redirect that
     * the page answers. Returns the activity result that AppAuth gives back (its code and data).
     */
    public static Result signIn(Intent started) throws Exception {
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, started).setup();
        Intent page = nextStarted(Intent.ACTION_VIEW);
        flow.pause();
        Uri redirect = open(page.getData());
        ActivityController<RedirectUriReceiverActivity> receiver =
                Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, redirect)).setup();
        Intent back = nextStarted(null);
        flow.newIntent(back).resume();
        ShadowLooper.idleMainLooper();
        drain();
        return Result.of(flow.get());
    }

    /** The user leaves the sign-in page without signing in (back to the app): AppAuth's result. */
    public static Result cancel(Intent started) {
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, started).setup();
        nextStarted(Intent.ACTION_VIEW);
        flow.pause().resume();
        ShadowLooper.idleMainLooper();
        drain();
        return Result.of(flow.get());
    }

    /** The next activity started with the action (null: one of AppAuth's own), skipping others. */
    private static Intent nextStarted(String action) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !(action == null ? intent.getComponent() != null
                && intent.getComponent().getClassName().equals(AuthorizationManagementActivity.class.getName())
                : action.equals(intent.getAction())));
        if (intent == null) throw new IllegalStateException("no " + (action == null ? "sign-in activity" : "browser page") + " was started");
        return intent;
    }

    /** Drops what the sign-in itself started (AppAuth's activity, browser pages) from the started list. */
    private static void drain() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && (Intent.ACTION_VIEW.equals(next.getAction()) || next.getComponent() != null
                && next.getComponent().getClassName().startsWith("net.openid.appauth."))) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Fetches the page as a browser would and returns where it redirects (the app's redirect URI). */
    public static Uri open(Uri page) throws Exception {
        // Unlike a browser, this shows no page and takes no input, so the authorize request has to
        // answer with the redirect at once.
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        // A browser would go on to the redirect's target; here only the first answer is read, and
        // it must be a 3xx with a Location, else this throws.
        connection.setInstanceFollowRedirects(false);
        try {
            String location = connection.getHeaderField("Location");
            if (connection.getResponseCode() / 100 != 3 || location == null) {
                throw new IllegalStateException("sign-in page answered " + connection.getResponseCode());
            }
            return Uri.parse(location);
        } finally {
            connection.disconnect();
        }
    }

    /** An activity's result: what AppAuth hands back to the activity that started it. */
    public static final class Result {
        public final int code;
        public final Intent data;

        Result(int code, Intent data) {
            this.code = code;
            this.data = data;
        }

        static Result of(Activity activity) {
            ShadowActivity shadow = shadowOf(activity);
            return new Result(shadow.getResultCode(), shadow.getResultIntent());
        }
    }
}
