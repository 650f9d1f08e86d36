package app.location;

import app.geometry.HaversineGeoReferenceService;
import app.mainaction.WsaIpsLocationUI;
import function.Function1;
import ips.IpsLocation;
import tuples.IntPair;

/**
 * Both id branches build the same location model, so the id does not change the result.
 */
public final class MarkerMapper implements Function1 {
    public final int id;
    public final IpsViewModel viewModel;

    public MarkerMapper(IpsViewModel ipsViewModel, int id) {
        this.id = id;
        this.viewModel = ipsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                IpsLocation ipsLocation = (IpsLocation) obj;
                IpsViewModel ipsViewModel = this.viewModel;
                HaversineGeoReferenceService haversineGeoReferenceService = ipsViewModel.geoReferenceService;
                // Without a geo reference service the map position falls back to (0, 0) instead of
                // failing.
                IntPair xYFromLatLng = haversineGeoReferenceService != null ? haversineGeoReferenceService.buildReference(ipsLocation.latitude, ipsLocation.longitude) : new IntPair(Double.valueOf(0.0d), Double.valueOf(0.0d));
                // Doubles are truncated toward zero to int pixels, e.g. 12.9 becomes 12; a missing
                // latitude or longitude becomes 0.0.
                WsaIpsLocationUI wsaIpsLocationUI = new WsaIpsLocationUI((int) ((Number) xYFromLatLng.first).doubleValue(), (int) ((Number) xYFromLatLng.second).doubleValue(), ipsLocation.floor, ipsLocation.latitude != null ? ipsLocation.latitude.doubleValue() : 0.0d, ipsLocation.longitude != null ? ipsLocation.longitude.doubleValue() : 0.0d, ipsLocation.accuracy, ipsLocation.heading);
                return wsaIpsLocationUI;
            default:
                IpsLocation ipsLocation2 = (IpsLocation) obj;
                IpsViewModel ipsViewModel2 = this.viewModel;
                HaversineGeoReferenceService haversineGeoReferenceService2 = ipsViewModel2.geoReferenceService;
                IntPair xYFromLatLng2 = haversineGeoReferenceService2 != null ? haversineGeoReferenceService2.buildReference(ipsLocation2.latitude, ipsLocation2.longitude) : new IntPair(Double.valueOf(0.0d), Double.valueOf(0.0d));
                WsaIpsLocationUI wsaIpsLocationUI2 = new WsaIpsLocationUI((int) ((Number) xYFromLatLng2.first).doubleValue(), (int) ((Number) xYFromLatLng2.second).doubleValue(), ipsLocation2.floor, ipsLocation2.latitude != null ? ipsLocation2.latitude.doubleValue() : 0.0d, ipsLocation2.longitude != null ? ipsLocation2.longitude.doubleValue() : 0.0d, ipsLocation2.accuracy, ipsLocation2.heading);
                return wsaIpsLocationUI2;
        }
    }
}
