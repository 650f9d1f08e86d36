/*
 * Callback that receives a selected PoiDetailsUiModel and extends items.ItemCallback.
 */
package app.poidetails;

import app.poi.model3.PoiDetailsUiModel;

public interface DataCallback extends items.ItemCallback {
    void onItemSelected(PoiDetailsUiModel poiDetailsUiModel);
}
