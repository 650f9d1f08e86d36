/*
 * Runs a Bluetooth LE scan for a native owner identified by nativeCookie and passes it RSSI
 * samples in batches through a shared direct buffer. start() and stop() only post work to a
 * private handler thread. Advertisements, adapter-state broadcasts and the permission result are
 * also handed to that thread, so running, started, rssis, rssi_index and batch_stop_time are
 * changed only there. The order is start(), then the permission result, which registers the state
 * receiver and starts the scan; stop() undoes both, and deinit() ends the worker thread.
 */
package com.philips.bribelor.library;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.philips.codedlightcommon.PermissionRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class IPBluetooth implements PermissionRequest.Callback {
    private static final String TAG = IPBluetooth.class.getSimpleName();

    /**
     * One sample as batched for native: a timestamp mapped onto the elapsedRealtimeNanos clock,
     * the RSSI value, and the first 32 bytes of the advertisement record, zero-padded when the
     * record is shorter.
     */
    public static class iprssi_t {
        long timestamp;
        final byte advData[] = new byte[32];
        int value;
    }

    /**
     * Each batch is a count int followed, per sample, by an 8-byte timestamp, a 4-byte RSSI and 32
     * advertisement bytes, so 200 samples take 4 + 200 × 44 = 8804 of the 10240 bytes.
     */
    private final ByteBuffer batchBuffer = ByteBuffer.allocateDirect(10 * 1024); // big enough to hold MAX_NUM_RSSI samples

    static {
        System.loadLibrary("bribelor");
    }

    /**
     * Hands the direct buffer to native once, in the constructor, so later receivedAdvertisements
     * calls only signal that it has been refilled.
     */
    private native void initBatchBuffer(long nativeCookie, ByteBuffer batchBuffer);

    private native void receivedAdvertisements(long nativeCookie);

    private native int error(long nativeCookie, int what);

    /**
     * Called on the handler thread; unlike BluetoothError, it reports without checking running.
     */
    private void error(Error error) {
        error(nativeCookie, error.getValue());
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                receivedAdvertisement(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scan failures are only logged; nothing is reported to native and running stays set.
            Log.d(TAG, "errorCode:" + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            receivedAdvertisement(result);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //Check if receive action
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The receiver is registered only while scanning is started, so the adapter
                // turning on restarts the scan and turning off reports POWERED_OFF; both go
                // through the handler thread, where StartBleScan and BluetoothError do nothing
                // once stop() has run.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                case BluetoothAdapter.STATE_ON:
                    // start scanning as we are on
                    handler.post(new StartBleScan());
                    break;
                case BluetoothAdapter.STATE_OFF:
                    // cannot start scanning, we are off
                    errorAsync(Error.IPBLUETOOTH_ERROR_POWERED_OFF);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // we can ignore this, the STATE_OFF message is sent after this
                    break;
                }
            }
        }
    };

    private HandlerThread handlerThread;
    private Handler handler;
    private PermissionRequest permission;

    /**
     * Must be set before the constructor runs, which throws otherwise; it is also used for the
     * feature check and for receiver registration.
     */
    public static Context context = null;
    private boolean started, running;
    private long nativeCookie;
    final static int MAX_NUM_RSSI = 200;
    /**
     * 200 ms in nanoseconds, the length of one batch slice.
     */
    final static long MAX_RSSI_DT_NS = 200 * 1000l * 1000l;    // 200 ms
    /**
     * End of the current slice on the elapsedRealtimeNanos clock; a sample timed past it flushes
     * the batch.
     */
    long batch_stop_time;
    /**
     * Number of samples collected in the current slice, capped at MAX_NUM_RSSI.
     */
    int rssi_index;
    final iprssi_t rssis[] = new iprssi_t[MAX_NUM_RSSI];
    /**
     * Pair of clock readings taken at the first timed sample, used by getCorrectedTimestamp.
     */
    private long btTimestampFrame0, systemTimestampFrame0;

    private BluetoothAdapter btAdapter;
    private BluetoothLeScanner btLeScanner;

    /**
     * Starts the worker thread, gives native the batch buffer and builds a permission request for
     * the permissions scanning needs on this API level; nothing is requested until start().
     */
    public IPBluetooth(long nativeCookie) {
        if (IPBluetooth.context == null) {
            throw new RuntimeException("A context should have been provided to the IPBle wrapper before it is instantiated");
        }
        this.handlerThread = new HandlerThread("ipbluetooth-worker");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.nativeCookie = nativeCookie;
        this.initBatchBuffer(nativeCookie, this.batchBuffer);

        // on API 31 or greater we need to check more permissions, else we only need to check FINE_LOCATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.permission = new PermissionRequest(IPBluetooth.context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN}, this);
        } else {
            this.permission = new PermissionRequest(IPBluetooth.context, Manifest.permission.ACCESS_FINE_LOCATION, this);
        }
    }

    private static final boolean DEBUG = false;
    /**
     * Shared by dump and getCorrectedTimestamp; it becomes true when the first sample is timed and
     * is never reset, so the clock offset is taken once per instance.
     */
    private boolean once = false;

    private void dump(ScanRecord record) {
        if (DEBUG && !once) {
            Log.d("BLE", "---- scan record ----");
            Log.d("BLE", "ad data: " + new String(record.getBytes(), 0, record.getBytes().length));
            Log.d("BLE", "-----------------------");
        }
    }

    /**
     * Runs on the scan callback's thread; only the timestamp, RSSI and raw record bytes are
     * captured, and the rest of the work is posted to the handler thread.
     */
    private void receivedAdvertisement(ScanResult result) {
        final ScanRecord record = result.getScanRecord();
        dump(record);
        handler.post(new AdvertisementRunnable(result.getTimestampNanos(), result.getRssi(), record.getBytes()));
    }

    public class BluetoothError implements Runnable {
        private final Error error;

        public BluetoothError(Error error) {
            this.error = error;
        }

        @Override
        public void run() {
            if (running) {
                error(nativeCookie, this.error.getValue());
            }
        }
    }

    /**
     * Work for one advertisement, run on the handler thread; it does nothing if stop() has run
     * since it was posted.
     */
    public class AdvertisementRunnable implements Runnable {
        private final long timestamp;
        private final byte advData[];
        private final int rssi;

        public AdvertisementRunnable(long timestamp, int rssi, byte advData[]) {
            this.timestamp = timestamp;
            this.rssi = rssi;
            this.advData = advData;
        }

        @Override
        public void run() {
            if (running) {
                // The timestamp is converted first because batch_stop_time is kept on the
                // elapsedRealtimeNanos clock.
                final long correctedTimestamp = IPBluetooth.this.getCorrectedTimestamp(timestamp);
                final iprssi_t rssi = new iprssi_t();
                rssi.timestamp = correctedTimestamp;
                // Copies at most 32 bytes; longer records are cut and shorter ones leave the rest
                // zero.
                System.arraycopy(this.advData, 0, rssi.advData, 0, Math.min(this.advData.length, rssi.advData.length));
                rssi.value = this.rssi;
                // chop into 200 ms "time slices" and fill as much as possible
                // from incoming samples in those batches
                if (rssi.timestamp > batch_stop_time) {
                    ((Buffer) IPBluetooth.this.batchBuffer).rewind();
                    // Writes the count, then each stored sample in order, matching the layout at
                    // batchBuffer; the rewind makes every batch start at offset 0.
                    IPBluetooth.this.batchBuffer.putInt(rssi_index);
                    for (int i = 0; i < rssi_index; i++) {
                        IPBluetooth.this.batchBuffer.putLong(IPBluetooth.this.rssis[i].timestamp);
                        IPBluetooth.this.batchBuffer.putInt(IPBluetooth.this.rssis[i].value);
                        IPBluetooth.this.batchBuffer.put(IPBluetooth.this.rssis[i].advData, 0, IPBluetooth.this.rssis[i].advData.length);
                    }
                    // After native is told, the next boundary is the end of the 200 ms slice
                    // holding the new sample: a timestamp of 1,234,567,890 ns gives 1,234,567,890
                    // − 34,567,890 + 200,000,000 = 1,400,000,000. The sample that caused the flush
                    // becomes the first of the new batch.
                    IPBluetooth.this.receivedAdvertisements(nativeCookie);
                    // new time slice
                    batch_stop_time = rssi.timestamp - (rssi.timestamp % MAX_RSSI_DT_NS) + MAX_RSSI_DT_NS;
                    rssi_index = 0;
                }
                // Samples beyond 200 in one slice are discarded until the slice ends.
                if (rssi_index < MAX_NUM_RSSI) {
                    rssis[rssi_index++] = rssi;
                }
            }
        }
    }

    /**
     * Keeps the spacing of scan timestamps but anchors them at the system clock reading of the
     * first sample: if the first sample is at 5,000 ns and the clock then reads 9,000 ns, a later
     * sample at 5,300 ns maps to 9,300 ns.
     */
    private long getCorrectedTimestamp(long btTimestamp) {
        if (!once) {
            once = true;
            this.btTimestampFrame0 = btTimestamp;
            this.systemTimestampFrame0 = SystemClock.elapsedRealtimeNanos();
        }
        return (btTimestamp - this.btTimestampFrame0) + this.systemTimestampFrame0;
    }

    /**
     * Besides checking for the LE feature, stores the default adapter in btAdapter, which
     * startBLEScanning and StopRunnable then use.
     */
    private boolean isBleAvailable() {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.btAdapter = BluetoothAdapter.getDefaultAdapter();
            return this.btAdapter != null;
        }
        return false;
    }

    private void startBLEScanning() {
        try {
            // If the adapter is off, POWERED_OFF is reported at once and the state receiver starts
            // the scan when it turns on; a SecurityException from these calls is reported as
            // NO_ACCESS.
            if (this.btAdapter.isEnabled()) {
                this.btLeScanner = this.btAdapter.getBluetoothLeScanner();
                List<ScanFilter> filters = new ArrayList<>();
                // One filter with no criteria, so advertisements from any device are passed on.
                filters.add(new ScanFilter.Builder().build());
                if (this.btLeScanner != null) {
                    // Low-latency mode with results sent to scanCallback; if no scanner is
                    // returned, nothing starts and no error is sent.
                    this.btLeScanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
                }
            } else {
                // Bluetooth is currently turned off
                error(Error.IPBLUETOOTH_ERROR_POWERED_OFF);
            }

        } catch (SecurityException e) {
            // no permission to scan
            error(Error.IPBLUETOOTH_ERROR_NO_ACCESS);
        }
    }

    public class StartRunnable implements Runnable {
        private StartRunnable() {
        }

        @Override
        public void run() {
            // running is set before the permission request so that the later result is acted on; a
            // stop() that comes first clears it and the result is then ignored.
            running = true;
            permission.request();
        }
    }

    public class StartBleScan implements Runnable {
        private StartBleScan() {
        }

        @Override
        public void run() {
            if (running) {
                startBLEScanning();
            }
        }
    }

    public class StopRunnable implements Runnable {
        private StopRunnable() {
        }

        @Override
        public void run() {
            // Cleared first so that queued advertisement, error and scan tasks do nothing; the
            // receiver is unregistered and the scan stopped only if onPermissionResult marked it
            // started.
            running = false;
            if (IPBluetooth.this.isBleAvailable() && started) {
                IPBluetooth.context.unregisterReceiver(receiver);
                started = false;
                try {
                    if (btAdapter.isEnabled()) {
                        btLeScanner = btAdapter.getBluetoothLeScanner();
                        btLeScanner.stopScan(scanCallback);
                    }
                } catch (SecurityException e) {

                }
            }
        }
    }

    /**
     * Posted rather than called directly, so the report runs on the handler thread and is skipped
     * once stopped.
     */
    private void errorAsync(Error error) {
        handler.post(new BluetoothError(error));
    }

    /**
     * Ends the worker looper and waits for the thread; messages still queued, such as a stop just
     * posted, are not run, because quit ends the loop without processing them.
     */
    public void deinit() {
        this.handlerThread.quit();
        try {
            this.handlerThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while joining worker thread!");
        }
    }

    /**
     * Handled on the handler thread: batching is reset, then the receiver is registered and the
     * scan started, or UNAVAILABLE or NO_ACCESS is reported.
     */
    @Override
    public void onPermissionResult(boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    rssi_index = 0;
                    // A sample timed after this point flushes a batch with a count of 0 and then
                    // opens a real 200 ms slice.
                    batch_stop_time = SystemClock.elapsedRealtimeNanos();
                    if (result) {
                        if (isBleAvailable()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On API 33 and later, the flag form of registerReceiver is used
                                // and the receiver is marked exported.
                                context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
                            } else {
                                context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                            }
                            startBLEScanning();
                            // Tells StopRunnable that the receiver is registered; it is set even
                            // when the adapter was off and no scan began.
                            started = true;
                        } else {
                            error(Error.IPBLUETOOTH_ERROR_UNAVAILABLE);
                        }
                    } else {
                        error(Error.IPBLUETOOTH_ERROR_NO_ACCESS);
                    }
                }
            }
        });
    }

    public void start() {
        handler.post(new StartRunnable());
    }

    public void stop() {
        handler.post(new StopRunnable());
    }

    /**
     * Codes passed to native error(); native sees the given ints, not the ordinals.
     */
    public enum Error {
        IPBLUETOOTH_ERROR_NO_ACCESS(0),
        IPBLUETOOTH_ERROR_POWERED_OFF(1),
        IPBLUETOOTH_ERROR_UNAVAILABLE(2)
        ;

        Error(int i) {
            VALUE = i;
        }

        private final int VALUE;

        public int getValue() {
            return VALUE;
        }

    }
}
