/*
 * Unchecked exception offering the three usual RuntimeException constructors, with no extra state
 * or behavior.
 */
package app.logging;

public final class EmptyPropertiesException extends RuntimeException {
    public EmptyPropertiesException() {
    }

    public EmptyPropertiesException(String message) {
        super(message);
    }

    public EmptyPropertiesException(String message, Throwable cause) {
        super(message, cause);
    }
}
