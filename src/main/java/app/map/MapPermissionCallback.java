/*
 * Reacts to the outcome of a permission request for the map screen: on a grant it loads the
 * building and then sets the fragment's should-load flag to true; a denial changes nothing.
 */
package app.map;

import com.philips.codedlightcommon.PermissionRequest;
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment;

public final class MapPermissionCallback implements PermissionRequest.Callback {
    public final MapFragment fragment;

    public MapPermissionCallback(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override // com.philips.codedlightcommon.PermissionRequest.Callback
    public final void onPermissionResult(boolean result) {
        MapFragment mapFragment = this.fragment;
        if (result) {
            mapFragment.loadBuilding();
            mapFragment.setShouldLoadBuilding(true);
        }
    }
}
