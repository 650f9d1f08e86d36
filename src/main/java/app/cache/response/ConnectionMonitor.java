/*
 * Contract for reporting current connectivity and for shutting the monitor down.
 */
package app.cache.response;

public interface ConnectionMonitor {
    boolean isConnected();

    void shutdown();
}
