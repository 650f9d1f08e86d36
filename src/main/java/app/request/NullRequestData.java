/*
 * Singleton that build() puts in place of null request data; toString returns a fixed name.
 */
package app.request;

public final class NullRequestData {
    public static final NullRequestData instance = new NullRequestData();

    @Override
    public final String toString() {
        return "coil.request.NullRequestData";
    }
}
