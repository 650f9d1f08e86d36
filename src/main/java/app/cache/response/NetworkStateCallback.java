/*
 * Turns system network callbacks into calls to FlowCollector.onConnectivityChange. Each call
 * passes the held collector, the affected Network and a flag: true when the network becomes
 * available, false when it is lost.
 */
package app.cache.response;

import android.net.ConnectivityManager;
import android.net.Network;

import E5.FlowCollector;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final FlowCollector monitor;

    public NetworkStateCallback(FlowCollector monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
        FlowCollector.onConnectivityChange(monitor, network, true);
    }

    @Override
    public final void onLost(Network network) {
        FlowCollector.onConnectivityChange(monitor, network, false);
    }
}
