package com.philips.lighting.analytics;

/**
 * Checked exception that EventTracker raises, with the JSON error's message, when a property
 * fails.
 */
public final class TrackingException extends Exception {
    public TrackingException(String message) {
        super(message);
    }
}
