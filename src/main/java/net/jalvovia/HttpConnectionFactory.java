/*
 * Shared connection builder for AppAuth that opens only https URLs. It applies a 15-second connect
 * timeout and a 10-second read timeout, and turns off automatic redirect following.
 */
package net.jalvovia;

import android.net.Uri;

import net.openid.appauth.Preconditions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class HttpConnectionFactory implements net.openid.appauth.connectivity.ConnectionBuilder {
    public static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    public static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    public static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);

    @Override
    public final HttpURLConnection openConnection(Uri url) throws IOException {

        Preconditions.checkNotNull(url, "url must not be null");
        // The scheme test is a case-sensitive equals, so a null scheme, or one spelled "HTTPS",
        // fails the check before any connection is opened.
        Preconditions.checkArgument("https".equals(url.getScheme()), "only https connections are permitted");

        var connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
