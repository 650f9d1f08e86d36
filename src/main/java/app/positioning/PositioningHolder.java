/*
 * Holds static objects shared across positioning code: a main-thread handler, the BribeLor slot
 * and a location with every value empty.
 */
package app.positioning;

import android.os.Handler;
import android.os.Looper;

import com.philips.bribelor.library.BribeLor;

import location.IpsLocation;

/**
 * Shared static state. bribeLor stays null until something assigns it.
 */
public abstract class PositioningHolder {
    /**
     * Built on the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static BribeLor bribeLor;
    public static final IpsLocation emptyState;

    static {
        // location with every value cleared
        IpsLocation location = new IpsLocation();
        location.setLatitudeValue(null);
        location.setLongitudeValue(null);
        location.setAltitudeValue(null);
        location.setHorizontalAccuracyValue(null);
        location.setHeadingDegrees(null);
        location.setFloorValue(null);
        // This is one shared mutable instance, so a setter called by any user changes it for all.
        emptyState = location;
    }
}
