/*
 * Converts an indoor position fix into a UI location for the map, turning latitude and longitude
 * into integer map coordinates through the view model's calibration. Both id branches run the same
 * steps, so id never changes the result.
 */
package app.location;

import app.geometry.HaversineGeoReferenceService;
import app.mainaction.WsaIpsLocationUI;
import androidx.arch.core.util.Function;
import kotlin.Pair;
import location.IpsLocation;

public final class MarkerMapper implements Function<Object, Object> {
    public final int id;
    /**
     * Source of the calibration, which is read afresh on every apply, so a later change of
     * calibration applies to the next fix.
     */
    public final IpsViewModel viewModel;

    public MarkerMapper(IpsViewModel ipsViewModel, int id) {
        this.id = id;
        this.viewModel = ipsViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                IpsLocation ipsLocation = (IpsLocation) obj;
                IpsViewModel ipsViewModel = this.viewModel;
                HaversineGeoReferenceService haversineGeoReferenceService = ipsViewModel.getCalibration();
                // Without a calibration the map point falls back to (0, 0), while latitude and
                // longitude are still passed through.
                Pair xYFromLatLng = haversineGeoReferenceService != null ? haversineGeoReferenceService.buildReference(ipsLocation.getLatitudeValue(), ipsLocation.getLongitudeValue()) : new Pair<>(Double.valueOf(0.0d), Double.valueOf(0.0d));
                // The int casts truncate toward zero, e.g. 12.9 becomes 12 and -3.7 becomes -3. A
                // null latitude or longitude is stored as 0.0, and floor, accuracy and heading are
                // copied as given.
                WsaIpsLocationUI wsaIpsLocationUI = new WsaIpsLocationUI((int) ((Number) xYFromLatLng.getFirst()).doubleValue(), (int) ((Number) xYFromLatLng.getSecond()).doubleValue(), ipsLocation.getFloorValue(), ipsLocation.getLatitudeValue() != null ? ipsLocation.getLatitudeValue().doubleValue() : 0.0d, ipsLocation.getLongitudeValue() != null ? ipsLocation.getLongitudeValue().doubleValue() : 0.0d, ipsLocation.getHorizontalAccuracyValue(), ipsLocation.getHeadingArbitraryNorthDegrees());
                return wsaIpsLocationUI;
            default:
                IpsLocation ipsLocation2 = (IpsLocation) obj;
                IpsViewModel ipsViewModel2 = this.viewModel;
                HaversineGeoReferenceService haversineGeoReferenceService2 = ipsViewModel2.getCalibration();
                Pair xYFromLatLng2 = haversineGeoReferenceService2 != null ? haversineGeoReferenceService2.buildReference(ipsLocation2.getLatitudeValue(), ipsLocation2.getLongitudeValue()) : new Pair<>(Double.valueOf(0.0d), Double.valueOf(0.0d));
                WsaIpsLocationUI wsaIpsLocationUI2 = new WsaIpsLocationUI((int) ((Number) xYFromLatLng2.getFirst()).doubleValue(), (int) ((Number) xYFromLatLng2.getSecond()).doubleValue(), ipsLocation2.getFloorValue(), ipsLocation2.getLatitudeValue() != null ? ipsLocation2.getLatitudeValue().doubleValue() : 0.0d, ipsLocation2.getLongitudeValue() != null ? ipsLocation2.getLongitudeValue().doubleValue() : 0.0d, ipsLocation2.getHorizontalAccuracyValue(), ipsLocation2.getHeadingArbitraryNorthDegrees());
                return wsaIpsLocationUI2;
        }
    }
}
