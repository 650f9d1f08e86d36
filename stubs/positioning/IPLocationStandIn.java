package positioning;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of com.philips.bribelor.library.IPLocation (part of libbribelor.so,
 * not loadable here). On the test and start classpath only; a Robolectric shadow named in
 * src/test/resources/robolectric.properties. It skips System.loadLibrary; the two native methods
 * that hand OS fixes and errors to the engine accept them and do nothing more, since the stand-in
 * engine ({@link BribeLorStandIn}) reports the position the run gives it.
 */
@Implements(className = "com.philips.bribelor.library.IPLocation")
public class IPLocationStandIn {
    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("bribelor") is skipped.
    }

    @Implementation
    protected int receivedLocation(long cookie, long timestamp, double lon, double lat, double alt, float horizontalAccuracy) {
        return 0;
    }

    @Implementation
    protected int locationError(long cookie, int error) {
        return 0;
    }
}
