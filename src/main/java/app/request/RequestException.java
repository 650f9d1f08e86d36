/*
 * Unchecked exception that carries only a message string.
 */
package app.request;

public final class RequestException extends RuntimeException {
    public RequestException(String message) {
        super(message);
    }
}
