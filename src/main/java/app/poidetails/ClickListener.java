/*
 * Click handler for the POI details popup held in owner. Action 0 logs an analytics event and
 * dismisses the popup. Action 1 and every other value pass the popup's current POI details to its
 * callback. Both lookups happen at click time, so missing details or a missing callback end the
 * click with no effect.
 */
package app.poidetails;

import android.view.View;

import calendar.Analytics;

import com.rensabex.li.interactworkspace.WSAApplication;

import app.poi.model3.PoiDetailsUiModel;

public final class ClickListener implements View.OnClickListener {
    public final MapConfig owner;
    public final int action;

    public ClickListener(MapConfig poiDetailsPopupWindow, int action) {
        this.action = action;
        this.owner = poiDetailsPopupWindow;
    }

    @Override
    public final void onClick(View v) {
        // The default label sits above case 0 in the source, but Java matches cases by value, so
        // action 0 still reaches the dismiss branch.
        switch (this.action) {
            case 1:
                PoiDetailsUiModel poiDetailsUiModel2 = this.owner.getPoiDetails();
                if (poiDetailsUiModel2 != null) {
                    items.ItemCallback dataCallback = this.owner.getCallback();
                    if (dataCallback != null) {
                        dataCallback.onItemSelected(poiDetailsUiModel2);
                        return;
                    }
                    return;
                }
                return;
            default:
                PoiDetailsUiModel poiDetailsUiModel3 = this.owner.getPoiDetails();
                if (poiDetailsUiModel3 != null) {
                    items.ItemCallback callback = this.owner.getCallback();
                    if (callback != null) {
                        callback.onItemSelected(poiDetailsUiModel3);
                        return;
                    }
                    return;
                }
                return;
            case 0:
                WSAApplication application = WSAApplication.instance;
                Analytics.logEvent("Hide Poi Details Popup Selected", null);
                this.owner.dismiss();
                return;
        }
    }
}
