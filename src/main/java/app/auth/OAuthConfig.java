/*
 * Holds the endpoints and client settings for an OAuth sign-in.
 */
package app.auth;

import kotlin.text.StringsKt;

import java.util.Locale;

/**
 *  Data class for oauth provider data
 */
public final class OAuthConfig {
    /**
     * Chosen once at class load from the default locale's country: "CN" in any letter case selects
     * the -cn host, any other country the default host.
     */
    public static final String AUTHORIZE_URL = StringsKt.equals(Locale.getDefault().getCountry().toString(), "CN", true)
            ? "https://login-cn.example/authorize"
            : "https://login.example/authorize";
    /**
     * Uses the same country test as AUTHORIZE_URL, so both endpoints always point at the same host
     * group.
     */
    public static final String TOKEN_URL = StringsKt.equals(Locale.getDefault().getCountry().toString(), "CN", true)
            ? "https://login-cn.example/token"
            : "https://login.example/token";

    public String clientId;
    public String redirectUri;
    public String scope;
}
