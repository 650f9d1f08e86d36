/*
 * Wraps a native positioning engine, from the "bribelor" library, in a process-wide object that
 * reports location and heading fixes to one registered listener. The constructor gives the Context
 * to the helper classes' static fields, then calls native init with itself and a shared direct
 * buffer and keeps the returned cookie, which every later native call passes back. A client gets
 * the instance, calls register with a listener and Handler, may set mode, heading orientation and
 * configuration, and then calls start and stop. The three ...Signal methods turn engine events
 * into maps or error values and post them to the Handler, so listener methods run on its thread.
 * deinit frees the native state once and clears the singleton.
 */
package com.philips.bribelor.library;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.philips.codedlightcommon.Camera;
import com.philips.codedlightcommon.Camera1;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class BribeLor {

    /**
     * Modes reach the engine as their integer value through setMode.
     */
    public enum BribeLorMode {
        DEFAULT(0),
        SIMULATION(1),
        MOBILESETUP(2);

        private final int value;

        BribeLorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any integer without a matching mode falls back to DEFAULT, so fromValue(7) and
         * fromValue(-1) both return DEFAULT.
         */
        public static BribeLorMode fromValue(int value) {
            switch (value) {
                case 0:
                    return BribeLorMode.DEFAULT;
                case 1:
                    return BribeLorMode.SIMULATION;
                case 2:
                    return BribeLorMode.MOBILESETUP;
            }
            return BribeLorMode.DEFAULT;
        }
    }

    public enum BribeLorHeadingOrientation {
        PORTRAIT,
        PORTRAIT_UPSIDE_DOWN,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT;

        /**
         * Converts to degrees for the native setHeadingOrientation: upside down gives 180,
         * landscape left 90, landscape right 270, and PORTRAIT 0 through the default branch. A
         * null argument throws NullPointerException at the switch.
         */
        public static int toInteger(BribeLorHeadingOrientation orientation) {
            switch (orientation) {
                case PORTRAIT_UPSIDE_DOWN:
                    return 180;
                case LANDSCAPE_LEFT:
                    return 90;
                case LANDSCAPE_RIGHT:
                    return 270;
                default:
                    return 0;
            }
        }
    }

    /**
     * The key constants name the entries of the maps handed to didUpdateLocation and
     * didUpdateHeading, and every callback is posted to the Handler given to register.
     */
    public interface Listener {
        String LOCATION_LATITUDE = "kIPLocationLatitude";
        String LOCATION_LONGITUDE = "kIPLocationLongitude";
        String LOCATION_ALTITUDE = "kIPLocationAltitude";
        String LOCATION_HORIZONTAL_ACCURACY = "kIPLocationHorizontalAccuracy";
        String LOCATION_VERTICAL_ACCURACY = "kIPLocationVerticalAccuracy";
        String LOCATION_EXPECTED_ACCURACY_LEVEL = "kIPLocationExpectedAccuracyLevel";
        String LOCATION_FLOOR_LEVEL = "kIPLocationFloorLevel";
        String HEADING_DEGREES = "kIPHeadingDegrees";
        String HEADING_ACCURACY = "kIPHeadingAccuracy";
        String HEADING_ARBITRARY_NORTH_DEGREES = "kIPHeadingArbitraryNorthDegrees";

        void didFailWithError(Error error);

        void didUpdateLocation(Map<String, Object> location);

        void didUpdateHeading(Map<String, Object> location);

        enum Error {
            DEVICE_NOT_SUPPORTED(0),
            CAMERA_ACCESS_ERROR(1),
            LOCATION_ACCESS_ERROR(2),
            LOCATION_TIMEOUT(3),
            LOCATION_DISABLED(4),
            ALREADY_RUNNING(5),
            ALREADY_STOPPED(6),
            CANNOT_SET_PROPERTY_WHILE_RUNNING(7),
            CONNECTION_FAILED(8),
            CONFIGURATION_FAILED(9),
            BLUETOOTH_NOT_AVAILABLE(10),
            BLUETOOTH_POWERED_OFF(11),
            CAMERA_NOT_SUPPORTED(12),
            UNKNOWN_ERROR(-1); // Default to unknown

            private final int value;

            Error(int value) {
                this.value = value;
            }

            /**
             * Scans values() for a matching code, so an unmatched code such as 42 yields
             * UNKNOWN_ERROR, as does -1, its own code.
             */
            public static Error fromInteger(int value) {
                for (Error error : values()) {
                    if (error.value == value) {
                        return error;
                    }
                }

                return UNKNOWN_ERROR;
            }
        }

        /**
         * The location map carries the accuracy level as a raw Integer, so a listener converts it
         * with fromInteger, where an unmatched value such as 7 becomes UNKNOWN.
         */
        enum ExpectedAccuracyLevel {
            UNKNOWN(0),
            LOW(1),
            MEDIUM(2),
            HIGH(3);

            private final int value;

            ExpectedAccuracyLevel(int value) {
                this.value = value;
            }

            public static ExpectedAccuracyLevel fromInteger(int value) {
                for (ExpectedAccuracyLevel level : values()) {
                    if (level.value == value) {
                        return level;
                    }
                }

                return UNKNOWN;
            }
        }
    }

    /**
     * Handle returned by native init and passed to every native call; deinit resets it to 0, which
     * also marks the object as released.
     */
    protected long nativeCookie;
    protected Listener mListener;
    /**
     * Stays null until register, and every ...Signal method drops its event while it is null.
     */
    protected Handler mHandler = null;

    private static final int BYTE_BUFFER_SIZE = 4096;
    private static final String NULL_LISTENER_OR_HANDLER_MESSAGE = "Listener or Handler parameter is null.";
    private static final String NULL_CONTEXT = "Context parameter is null.";
    private final static String NULL_CONTEXT_LISTENER_OR_HANDLER_MESSAGE = "Context, listener or handler is null.";

    /**
     * Direct buffer of 4096 bytes handed to init, so the native code can reach the same memory
     * without copying.
     */
    protected final ByteBuffer b = ByteBuffer.allocateDirect(BYTE_BUFFER_SIZE);

    /**
     * Singleton held by getInstance; deinit clears it, so the next getInstance builds a fresh
     * object with fresh native state.
     */
    protected static BribeLor instance;
    private Context mContext;

    static {
        // Loaded in a static block so the native methods are bound before any constructor can call
        // init.
        System.loadLibrary("bribelor");
    }

    public BribeLor(Context context) {
        // Share the context with the helper classes
        Camera.context = context;
        Camera1.context = context;
        // IPLocation's constructor reads IPLocation.context, so these assignments must come before
        // any IPLocation is built.
        IPLocation.context = context;
        IPPlatform.context = context;
        IPBluetooth.context = context;

        mContext = context;
        // Hands this object and the shared buffer to the engine; the returned cookie identifies
        // this instance's native state.
        nativeCookie = init(this, b);
    }

    /**
     * Rejects a null context even when an instance already exists. Once one exists, later contexts
     * are ignored and the same object is returned. The method is synchronized on the class, so two
     * threads cannot both construct an instance.
     */
    public static synchronized BribeLor getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(NULL_CONTEXT);
        }
        if (instance == null)
            instance = new BribeLor(context);
        return instance;
    }

    private native long init(Object reference, ByteBuffer byteBuffer);

    private native int deinit(long cookie, Object reference);

    /**
     * Runs the native teardown at most once. After the first call the cookie is 0, and further
     * calls, including the one from finalize, do nothing. Afterwards start and stop throw because
     * mContext is null.
     */
    public synchronized void deinit() {
        if (nativeCookie != 0) {
            deinit(nativeCookie, this);
            instance = null;
            mContext = null;
            nativeCookie = 0;
        }
    }

    public synchronized boolean isRunning() {
        return isRunning(nativeCookie);
    }

    /**
     * Both fields are set before the native register call, so an event signalled from then on
     * finds a Handler to post to. Calling again replaces the earlier listener and Handler.
     */
    public void register(Listener listener, Handler handler) {
        if (listener == null || handler == null) {
            throw new IllegalArgumentException(NULL_LISTENER_OR_HANDLER_MESSAGE);
        }
        mListener = listener;
        mHandler = handler;
        register(nativeCookie);
    }

    public void setHeadingOrientation(BribeLorHeadingOrientation orientation) {
        setHeadingOrientation(nativeCookie, BribeLorHeadingOrientation.toInteger(orientation));
    }

    public void setMode(BribeLorMode mode) {
        setMode(nativeCookie, mode.getValue());
    }

    /**
     * The native side is unregistered first. removeCallbacksAndMessages(null) then drops every
     * pending callback and message on that Handler, so listener calls that were posted but have
     * not yet run are discarded.
     */
    public void unregister() {
        unregister(nativeCookie);
        mListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The error code is converted on the Handler's thread. The listener is read when the runnable
     * runs, so a listener cleared by unregister in the meantime receives nothing.
     */
    @SuppressWarnings({"unused"})
    public void didFailWithErrorSignal(final int errorCode) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.didFailWithError(Listener.Error.fromInteger(errorCode));
                    }
                }
            });
        }
    }

    /**
     * Builds the map on the calling thread with boxed Double, Float and Integer values, then posts
     * it. The map is not touched after posting, so only the Handler's thread reads it.
     */
    @SuppressWarnings({"unused"})
    public void didUpdateLocationSignal(final double latitude, final double longitude, final double altitude, final float horizontalAccuracy, final float verticalAccuracy, final int floorLevel, final int hasFloorLevel, final int expectedAccuracyLevel) {
        if (mHandler != null) {
            final Map<String, Object> location = new HashMap<>();
            b.rewind(); // rewind the buffer shared with the native code

            location.put(Listener.LOCATION_LATITUDE, latitude);
            location.put(Listener.LOCATION_LONGITUDE, longitude);
            location.put(Listener.LOCATION_ALTITUDE, altitude);
            location.put(Listener.LOCATION_HORIZONTAL_ACCURACY, horizontalAccuracy);
            location.put(Listener.LOCATION_VERTICAL_ACCURACY, verticalAccuracy);
            location.put(Listener.LOCATION_EXPECTED_ACCURACY_LEVEL, expectedAccuracyLevel);

            // The floor is added only when hasFloorLevel is nonzero. With hasFloorLevel 0 and
            // floorLevel 3 the key is absent, so listeners must treat a missing key as an unknown
            // floor.
            if (hasFloorLevel != 0) {
                location.put(Listener.LOCATION_FLOOR_LEVEL, floorLevel);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.didUpdateLocation(location);
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as the location signal: three Float entries, posted to the Handler
     * and dropped when no Handler is registered.
     */
    @SuppressWarnings({"unused"})
    public void didUpdateHeadingSignal(final float degrees, final float accuracy, final float arbitraryNorthDegrees) {
        if (mHandler != null) {
            final Map<String, Object> heading = new HashMap<>();

            heading.put(Listener.HEADING_DEGREES, degrees);
            heading.put(Listener.HEADING_ACCURACY, accuracy);
            heading.put(Listener.HEADING_ARBITRARY_NORTH_DEGREES, arbitraryNorthDegrees);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.didUpdateHeading(heading);
                    }
                }
            });
        }
    }

    /**
     * Releases the native state if the client never called deinit; otherwise deinit returns at
     * once because the cookie is already 0.
     */
    @Override
    public void finalize() throws Throwable {
        deinit();
        super.finalize();
    }

    public native String getVersion();

    public native int getVersionMajor();

    public native int getVersionMinor();

    public native int getVersionFix();

    public native String getBuildDate();

    private native void register(long cookie);

    private native void unregister(long cookie);

    private native void setHeadingOrientation(long cookie, int orientation);

    private native void setMode(long cookie, int mode);

    private native int startPositioning(long cookie);

    private native int stopPositioning(long cookie);

    private native boolean isRunning(long cookie);

    private native void setConfigurationInternal(long cookie, byte[] blob);

    /**
     * The configuration arrives as Base64 text and reaches the engine as raw bytes. Malformed
     * Base64 makes Base64.decode throw IllegalArgumentException before any native call.
     */
    public void setConfiguration(String configuration) {
        byte[] blob = Base64.decode(configuration, Base64.DEFAULT);
        setConfigurationInternal(nativeCookie, blob);
    }

    /**
     * Requires a live context and a prior register. After deinit or unregister it throws
     * NullPointerException instead of calling the engine.
     */
    public synchronized void start() {
        if (mContext == null || mListener == null || mHandler == null) {
            throw new NullPointerException(NULL_CONTEXT_LISTENER_OR_HANDLER_MESSAGE);
        }
        startPositioning(nativeCookie);
    }

    /**
     * Has the same precondition as start, so stopping after unregister also throws.
     */
    public synchronized void stop() {
        if (mContext == null || mListener == null || mHandler == null) {
            throw new NullPointerException(NULL_CONTEXT_LISTENER_OR_HANDLER_MESSAGE);
        }
        stopPositioning(nativeCookie);
    }
}
