package positioning;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native side of com.philips.bribelor.library.IPBluetooth (part of
 * libbribelor.so, not loadable here). On the test and start classpath only; a Robolectric shadow
 * named in src/test/resources/robolectric.properties. It skips System.loadLibrary; the native
 * methods that take the scan batches and errors accept them and do nothing more, since the
 * stand-in engine ({@link BribeLorStandIn}) reports the position the run gives it.
 */
@Implements(className = "com.philips.bribelor.library.IPBluetooth")
public class IPBluetoothStandIn {
    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("bribelor") is skipped.
    }

    @Implementation
    protected void initBatchBuffer(long nativeCookie, ByteBuffer batchBuffer) {
    }

    @Implementation
    protected void receivedAdvertisements(long nativeCookie) {
    }

    @Implementation
    protected int error(long nativeCookie, int what) {
        return 0;
    }
}
