/*
 * Handles list-item clicks for one of two map screens, chosen by id, and also serves as a critical
 * section that passes its three stored objects to the scheduler helper. What target, payload and
 * data hold depends on the use. With id 0 they are a landing map fragment, a marker layer and a
 * list of POI details. With any other id they are a map fragment, a map view and an ArrayList of
 * POI details. execute casts them to a scheduler, a transport context and an event.
 */
package app.callbacks;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment;
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

import app.poi.model3.PoiDetailsUiModel;
import mapui.MarkerLayer;
import mapui.OnItemSelectedListener;
import tasks.MapAction;

import java.util.ArrayList;
import java.util.List;

public final class ListItemAction implements OnItemSelectedListener, SynchronizationGuard.CriticalSection {
    /**
     * Chooses the onClick branch: 0 picks the landing map, and any other value picks the map
     * screen.
     */
    public final int id;
    public final Object target;
    public final Object payload;
    public final Object data;

    public ListItemAction(Object target, Object payload, int id, Object data) {
        this.id = id;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final void onClick(int position) {
        switch (this.id) {
            case 0:
                LandingMapFragment landingMapFragment = (LandingMapFragment) this.target;
                // Positions past the end of the visible list are ignored; e.g. with three visible
                // POIs, position 3 does nothing.
                if (!landingMapFragment.visiblePois.isEmpty() && landingMapFragment.visiblePois.size() > position) {
                    ((MarkerLayer) this.payload).enabled = false;
                    List list = (List) this.data;
                    PoiDetailsUiModel poiDetailsUiModel = list != null ? (PoiDetailsUiModel) list.get(position) : null;
                    // The bottom sheet moves to state 4 even when data is null and no details are
                    // shown.
                    landingMapFragment.setBottomSheetState(4);
                    if (poiDetailsUiModel != null) {
                        landingMapFragment.currentPoi = poiDetailsUiModel;
                        landingMapFragment.bindPoiDetails(poiDetailsUiModel);
                        landingMapFragment.refreshMapVisibility();
                        return;
                    }
                    return;
                }
                return;
            default:
                MapFragment mapFragment = (MapFragment) this.target;
                boolean inRange = false;
                if (!mapFragment.selectedPoiList.isEmpty() && mapFragment.selectedPoiList.size() > position) {
                    inRange = true;
                }
                if (inRange) {
                    PointF pointF = (PointF) mapFragment.selectedPoiList.get(position);
                    MapView mapView = (MapView) this.payload;
                    // Moves the map to the tapped point on the main thread after the fragment's
                    // delay, while the click handling on the next line runs at once.
                    new Handler(Looper.getMainLooper()).postDelayed(new MapAction(mapView, pointF, 2), mapFragment.postDelayMs);
                    mapFragment.onPoiClick((PoiDetailsUiModel) ((ArrayList) this.data).get(position));
                    return;
                }
                return;
        }
    }

    @Override
    public final Object execute() {
        return DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.payload, (EventInternal) this.data);
    }
}
