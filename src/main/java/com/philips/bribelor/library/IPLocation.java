/*
 * Supplies device location fixes to the native engine identified by a cookie, doing almost all of
 * its work on one private worker thread. start, startWithLocation and stop post runnables to that
 * thread. start asks for fine-location permission and, once it is granted, sends the newest
 * last-known fix, subscribes to updates and begins a tick loop. The tick reposts itself every 200
 * ms, pushes the stored fix to native code, and reports a timeout error if no system fix arrives
 * within 5 s of subscribing. startWithLocation skips the system services and feeds a fixed
 * location, while a lock-guarded status follows provider changes announced by broadcast.
 */
package com.philips.bribelor.library;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.philips.codedlightcommon.PermissionRequest;

class IPLocation implements PermissionRequest.Callback {
    private static final String TAG = "IPLocation";

    /**
     * INTERVAL (milliseconds) and ACCURACY (metres) are the minimum time and distance passed to
     * requestLocationUpdates. ERROR_TIMEOUT is the only code this class hands to locationError.
     */
    private final static int
    INTERVAL = 100,
    STATUS_UNKNOWN = 0,
    STATUS_NO_ACCESS = 1,
    STATUS_ENABLED = 2,
    STATUS_DISABLED = 3,
    ERROR_TIMEOUT = 0;
    private final static float ACCURACY = 3.0F;

    private LocationManager locationManager;
    /**
     * Written through setStatus and read through getStatus under statusLock. It stays 0 (unknown)
     * until a start, permission result or broadcast sets it.
     */
    private Integer status = 0;
    /**
     * Runnables on this thread read and write the fields below. StartRunnable's constructors,
     * however, run on the thread that calls start or startWithLocation.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private PermissionRequest permission;
    private long nativeCookie;
    /**
     * Holds the latest fix, written by setLocation or onPermissionResult and resent by each tick.
     */
    private long timestamp;
    private double lon, lat, alt;
    private float horizontalAccuracy;
    private boolean running;
    /**
     * True from subscribing until the first system fix or the 5 s timeout, whichever comes first.
     */
    private boolean timer_started;
    /**
     * When set, system fixes still mark os_location_received but no longer replace the stored
     * location, and provider broadcasts leave the status alone.
     */
    private boolean override_location;

    /**
     * Ticks forward nothing until this flag or override_location is true.
     */
    private boolean os_location_received;
    private long timer_start_time;

    public IPLocation(long cookie) {
        handlerThread = new HandlerThread("iplocation-worker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Uses the static context, so IPLocation.context must be set before construction, which
        // the BribeLor constructor does.
        permission = new PermissionRequest(context, Manifest.permission.ACCESS_FINE_LOCATION, this);
        nativeCookie = cookie;

        // The receiver stays registered until deinit. From API level 33 the overload that takes an
        // export flag is used.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"), Context.RECEIVER_EXPORTED);
        }
        else {
            context.registerReceiver(statusReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        }

    }

    private native int receivedLocation(long cookie, long timestamp, double lon, double lat, double alt, float horizontalAccuracy);
    private native int locationError(long cookie, int error);
    private void error(int i) {
        locationError(nativeCookie, i);
    }

    private final Object statusLock = new Object();

    public static Context context;

    private void setStatus(int status) {
        synchronized (statusLock) {
            this.status = status;
        }
    }

    static { 
        System.loadLibrary("bribelor"); 
    }

    public int getStatus() {
        synchronized (statusLock) {
            return status;
        }
    }

    private LocationManager getLocMgr() {
        if (locationManager == null) {
            locationManager = (LocationManager) (context.getSystemService(Context.LOCATION_SERVICE));
        }
        return locationManager;
    }

    /**
     * Reports disabled only when the GPS and network providers are both off; GPS off with network
     * on still gives STATUS_ENABLED.
     */
    private void updateStatus() {
        if (!getLocMgr().isProviderEnabled(LocationManager.GPS_PROVIDER) && !getLocMgr().isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            setStatus(STATUS_DISABLED);
        else
            setStatus(STATUS_ENABLED);
    }

    /**
     * May be called on any thread, so the work is posted to the worker thread. A denial only sets
     * STATUS_NO_ACCESS: no tick is posted, so the engine receives neither fixes nor a timeout.
     */
    @Override
    public void onPermissionResult(final boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!result) {
                    setStatus(STATUS_NO_ACCESS);
                } else {
                    updateStatus();
                    // If stop ran before the result came back, running is false and nothing is
                    // subscribed.
                    if (running) {
                        Location location = getLastKnownLocation();
                        if (location != null) {
                            // The last-known fix keeps its own elapsed-realtime stamp, the same
                            // clock as SystemClock.elapsedRealtimeNanos used elsewhere here.
                            IPLocation.this.timestamp = location.getElapsedRealtimeNanos();
                            lon = location.getLongitude();
                            lat = location.getLatitude();
                            alt = location.getAltitude();
                            horizontalAccuracy = location.getAccuracy();
                            handler.post(new SendLocationRunnable(timestamp, lon, lat, alt, horizontalAccuracy));
                        }
                        else {
                            // Can't get location from the last known location, try requesting a single update
                            getLocMgr().requestSingleUpdate(LocationManager.NETWORK_PROVIDER, androidLocationListener, handler.getLooper());
                        }

                        // Criteria lets the manager choose the provider. Any exception is printed
                        // and ignored, and the timer below still starts, so a failed subscription
                        // surfaces as a timeout error after 5 s.
                        try {
                            Criteria criteria = new Criteria();
                            criteria.setAccuracy(Criteria.ACCURACY_FINE);
                            criteria.setPowerRequirement(Criteria.POWER_HIGH);
                            getLocMgr().requestLocationUpdates(INTERVAL, ACCURACY, criteria, androidLocationListener, handler.getLooper());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The SendLocationRunnable posted above runs after this runnable returns,
                        // so when a last-known fix existed it clears timer_started again.
                        timer_started = true;
                        timer_start_time = SystemClock.elapsedRealtimeNanos();
                        handler.post(tickRunnable);
                    }
                }

            }
        });

    }

    /**
     * Picks the newest fix by getTime from the GPS, network and passive providers. With GPS at
     * 100, network at 200 and no passive fix, it returns the network fix. It returns null only
     * when all three are null.
     */
    private Location getLastKnownLocation() {
        Location last = getLocMgr().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location last2 = getLocMgr().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location last3 = getLocMgr().getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (last  == null || (last2 != null && last2.getTime() > last.getTime())) last = last2;
        if (last3 != null && (last  == null || last3.getTime() > last.getTime())) last = last3;

        return last;
    }

    /**
     * Carries one fix to the worker thread; a fix that arrives after stop is ignored because
     * running is false.
     */
    public class SendLocationRunnable implements Runnable {

        private final long timestamp;
        private final double lon;
        private final double lat;
        private final double alt;
        private final float horizontalAccuracy;

        public SendLocationRunnable(long timestamp, double lon, double lat, double alt, float horizontalAccuracy) {
            this.timestamp = timestamp;
            this.lon = lon;
            this.lat = lat;
            this.alt = alt;
            this.horizontalAccuracy = horizontalAccuracy;
        }

        @Override
        public void run() {
            if (running) {
                os_location_received = true;
                timer_started = false;
                if (!override_location) {
                    setLocation(timestamp, lon, lat, alt, horizontalAccuracy);
                }
            }
        }

    }

    /**
     * A single shared instance, so StopRunnable's removeCallbacks removes exactly the posted tick.
     */
    private final TickRunnable tickRunnable = new TickRunnable();

    public class TickRunnable implements Runnable {
        public void run() {
            if (timer_started) {
                // 5_000_000_000 ns is 5 s after timer_start_time, about 25 ticks at 200 ms. The
                // error is sent once because timer_started is then cleared.
                if (SystemClock.elapsedRealtimeNanos() - timer_start_time > 5_000_000_000L) {
                    error(ERROR_TIMEOUT);
                    timer_started = false;
                }
            }
            if (override_location || os_location_received) {
                // The stored fix is resent on every tick even when unchanged, so one fix reaches
                // the engine about five times a second.
                receivedLocation(nativeCookie, timestamp, lon, lat, alt, (float)horizontalAccuracy);
            }
            // The loop ends only when StopRunnable removes the pending tick or the worker thread
            // quits.
            handler.postDelayed(this, 200);
        }
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        public void onReceive (Context context, Intent intent) {
            // if the location is overriden, we do not care about the system location status
            if (!override_location) updateStatus();
        }
    };

    private final LocationListener androidLocationListener = new LocationListener() {

        // Stamps the fix with the time it is received, not with the fix's own time as the
        // last-known path does.
        public void onLocationChanged(final Location location) {
            handler.post(new SendLocationRunnable(SystemClock.elapsedRealtimeNanos(), location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy()));
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private void setLocation(long timestamp, double lon, double lat, double alt, float accuracy) {
        this.timestamp = timestamp;
        this.lon = lon;
        this.lat = lat;
        this.alt = alt;
        this.horizontalAccuracy = accuracy;
    }

    /**
     * Both constructors reset the flags at posting time. The second also turns on override and
     * stores the fixed location, so the first tick already has a fix to send.
     */
    public class StartRunnable implements Runnable {

        public StartRunnable() {
            running = false;
            timer_started = false;
            override_location = false;
            os_location_received = false;
        }

        public StartRunnable(long timestamp, double lon, double lat, double alt, float accuracy) {
            this();
            override_location = true;
            setLocation(timestamp, lon, lat, alt, accuracy);
        }

        @Override
        public void run() {
            IPLocation.this.running = true;

            // Override mode reports STATUS_ENABLED without consulting the providers and starts
            // ticking at once.
            if (override_location) {
                setStatus(STATUS_ENABLED);
                handler.post(tickRunnable);
            }
            else {
                // new Handler() binds to the looper of the thread running this code, which is the
                // worker thread, so the permission request runs in a later message on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        permission.request();
                    }
                });
            }
        }
    }

    public class StopRunnable implements Runnable {

        private StopRunnable() {}

        @Override
        public void run() {
            // In override mode no system updates were requested, so there is nothing to remove.
            if (!override_location) getLocMgr().removeUpdates(androidLocationListener);
            // running is cleared, so fixes and permission results still queued after stop are
            // dropped, and nothing is sent until the next start posts the tick again.
            running = false;
            // This runs on the worker thread, so no tick is in the middle of running when it is
            // removed.
            handler.removeCallbacks(tickRunnable);
        }
    }

    public void start() {
        handler.post(new StartRunnable());
    }

    public void startWithLocation(double lon, double lat, double alt, float accuracy) {
        // The fixed location is stamped when startWithLocation is called, not when the runnable
        // runs.
        handler.post(new StartRunnable(SystemClock.elapsedRealtimeNanos(), lon, lat, alt, accuracy));
    }

    public void stop() {
        handler.post(new StopRunnable());
    }

    /**
     * quit discards runnables still queued, including the tick and any pending start or stop. join
     * waits for the thread to end before updates are removed, and an interrupted join is logged
     * while teardown continues.
     */
    public void deinit() {
        context.unregisterReceiver(statusReceiver);

        handlerThread.quit();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while joining worker thread!");
        }
        getLocMgr().removeUpdates(androidLocationListener);
    }

}
