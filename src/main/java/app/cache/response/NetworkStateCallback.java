package app.cache.response;

import android.net.ConnectivityManager;
import android.net.Network;

import E5.f_2;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final f_2 monitor;

    public NetworkStateCallback(f_2 monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
        // Both callbacks hand the network to the same static method, with true on gain and false
        // on loss.
        f_2.c(monitor, network, true);
    }

    @Override
    public final void onLost(Network network) {
        f_2.c(monitor, network, false);
    }
}
