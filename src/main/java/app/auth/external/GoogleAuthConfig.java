package app.auth.external;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract, so it cannot be created directly. scopes is fixed-size (Arrays.asList), so add or
 * remove throws.
 */
public abstract class GoogleAuthConfig {

    /**
     * Google permission strings requested at sign-in: identity plus read/write access to the
     * user's calendars.
     */
    public static final List<String> scopes = Arrays.asList("openid", "email", "profile", "https://www.googleapis.com/auth/calendar");
}
