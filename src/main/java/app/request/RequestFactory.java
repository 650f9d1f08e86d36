/*
 * Base type whose single operation produces a LoadRequest.
 */
package app.request;

public abstract class RequestFactory {
    public abstract LoadRequest build();
}
