package positioning;

import com.philips.bribelor.library.BribeLor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native indoor-positioning engine (libbribelor.so, which works from the camera
 * and Bluetooth of a device and cannot be loaded here). On the test and start classpath only; it is
 * a Robolectric shadow of com.philips.bribelor.library.BribeLor, named in
 * src/test/resources/robolectric.properties (shadows=), so every test and the start command get it.
 * It skips System.loadLibrary and implements the native methods in plain Java: init hands out a
 * cookie, register/start/stop/isRunning keep the engine's state, and while the engine runs it
 * reports the position that the run gives it through BribeLor's own callback path
 * (didUpdateLocationSignal / didUpdateHeadingSignal / didFailWithErrorSignal, which post to the
 * registered listener's handler). The position comes from {@link #setPosition} (tests) or from the
 * system property wsa.ipsPosition = "latitude,longitude,floor[,horizontalAccuracy]" (start command).
 * Without a position the engine runs and reports nothing, as a device that sees no coded light; while
 * the app has no location permission (ACCESS_FINE_LOCATION) it reports no position either.
 */
@Implements(BribeLor.class)
public class BribeLorStandIn {
    /** System property with the position for runs that set none through {@link #setPosition}. */
    public static final String POSITION_PROPERTY = "wsa.ipsPosition";

    private static final List<BribeLorStandIn> running = new ArrayList<>();
    private static double[] position;      // latitude, longitude, altitude, horizontal accuracy
    private static Integer floor;
    private static float[] heading;        // degrees, accuracy, arbitrary north degrees
    private static long nextCookie = 1;

    @RealObject private BribeLor engine;
    private boolean registered;
    private boolean started;

    /** Gives the engine a position; running engines report it at once, others when started. */
    public static synchronized void setPosition(double latitude, double longitude, Integer floorLevel, float horizontalAccuracy) {
        forgetEarlierRuns();
        position = new double[]{latitude, longitude, 0.0, horizontalAccuracy};
        floor = floorLevel;
        for (BribeLorStandIn each : new ArrayList<>(running)) each.report();
    }

    /** Gives the engine a heading; running engines report it at once, others when started. */
    public static synchronized void setHeading(float degrees, float accuracy, float arbitraryNorthDegrees) {
        forgetEarlierRuns();
        heading = new float[]{degrees, accuracy, arbitraryNorthDegrees};
        for (BribeLorStandIn each : new ArrayList<>(running)) each.report();
    }

    /** Running engines report an error code of BribeLor.Listener.Error (0 .. 12, -1). */
    public static synchronized void fail(int errorCode) {
        forgetEarlierRuns();
        for (BribeLorStandIn each : new ArrayList<>(running)) each.engine.didFailWithErrorSignal(errorCode);
    }

    /** The configuration blob last given to an engine (base64-decoded by BribeLor), or null. */
    public static synchronized byte[] lastConfiguration() {
        forgetEarlierRuns();
        return lastConfiguration;
    }

    private static byte[] lastConfiguration;

    /**
     * Each test has its own Application: state given in an earlier test (and the BribeLor
     * singleton, which keeps its context and listener) is dropped when the Application changes.
     */
    private static void forgetEarlierRuns() {
        Object app = RuntimeEnvironment.getApplication();
        if (app == runOwner) return;
        runOwner = app;
        running.clear();
        position = null;
        floor = null;
        heading = null;
        lastConfiguration = null;
        ReflectionHelpers.setStaticField(BribeLor.class, "instance", null);
    }

    private static Object runOwner;

    private static void positionFromProperty() {
        String given = System.getProperty(POSITION_PROPERTY);
        if (position != null || given == null || given.trim().isEmpty()) return;
        String[] parts = given.split(",");
        position = new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 0.0,
                parts.length > 3 ? Double.parseDouble(parts[3].trim()) : 1.0};
        floor = parts.length > 2 ? Integer.valueOf(parts[2].trim()) : null;
    }

    private void report() {
        if (!started || !registered) return;
        // As on a device, no position while the app may not use the location.
        boolean located = RuntimeEnvironment.getApplication().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
        if (position != null && located) {
            engine.didUpdateLocationSignal(position[0], position[1], position[2], (float) position[3], (float) position[3],
                    floor == null ? 0 : floor, floor == null ? 0 : 1, 3 /* HIGH */);
        }
        if (heading != null) engine.didUpdateHeadingSignal(heading[0], heading[1], heading[2]);
    }

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("bribelor") is skipped: there is no native library here.
    }

    @Implementation
    protected long init(Object reference, ByteBuffer byteBuffer) {
        synchronized (BribeLorStandIn.class) {
            forgetEarlierRuns();
            return nextCookie++;
        }
    }

    @Implementation
    protected int deinit(long cookie, Object reference) {
        synchronized (BribeLorStandIn.class) {
            started = false;
            registered = false;
            running.remove(this);
        }
        return 0;
    }

    @Implementation
    protected String getVersion() {
        return getVersionMajor() + "." + getVersionMinor() + "." + getVersionFix() + " (stand-in)";
    }

    @Implementation
    protected int getVersionMajor() {
        return 0;
    }

    @Implementation
    protected int getVersionMinor() {
        return 0;
    }

    @Implementation
    protected int getVersionFix() {
        return 0;
    }

    @Implementation
    protected String getBuildDate() {
        return "stand-in";
    }

    @Implementation
    protected void register(long cookie) {
        registered = true;
    }

    @Implementation
    protected void unregister(long cookie) {
        registered = false;
    }

    @Implementation
    protected void setHeadingOrientation(long cookie, int orientation) {
        // The stand-in reports the heading it is given as is.
    }

    @Implementation
    protected void setMode(long cookie, int mode) {
        // One behaviour for every mode: report the position the run gives.
    }

    @Implementation
    protected void setConfigurationInternal(long cookie, byte[] blob) {
        synchronized (BribeLorStandIn.class) {
            lastConfiguration = blob;
        }
    }

    @Implementation
    protected int startPositioning(long cookie) {
        synchronized (BribeLorStandIn.class) {
            if (started) {
                engine.didFailWithErrorSignal(5 /* ALREADY_RUNNING */);
                return 5;
            }
            forgetEarlierRuns();
            started = true;
            running.add(this);
            positionFromProperty();
            report();
        }
        return 0;
    }

    @Implementation
    protected int stopPositioning(long cookie) {
        synchronized (BribeLorStandIn.class) {
            if (!started) {
                engine.didFailWithErrorSignal(6 /* ALREADY_STOPPED */);
                return 6;
            }
            started = false;
            running.remove(this);
        }
        return 0;
    }

    @Implementation
    protected boolean isRunning(long cookie) {
        return started;
    }
}
