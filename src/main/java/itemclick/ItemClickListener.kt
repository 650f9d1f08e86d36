/*
 * Handles a click on a POI list item by passing the item's position and details model to a
 * PoiActionHandler taken from the owning ItemViewBinder. The constructor's parameter order picks
 * the mode: (owner, position, model) sets mode 1, which calls owner.opt directly, while (owner,
 * model, position) sets mode 0, which first sends a log event and then calls owner.appOrResource.
 * In both modes a handler that is not a PoiActionHandler makes the cast throw ClassCastException.
 */
package itemclick

import android.view.View
import app.location2.PoiActionHandler
import app.poi.model3.PoiDetailsUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import ui.binder.ItemViewBinder

class ItemClickListener : View.OnClickListener {
    /**
     * Fixed by the constructor used: 1 for (owner, position, model), 0 for (owner, model,
     * position).
     */
    val mode : Int
    val owner : ItemViewBinder
    val position : Int
    val poiDetailsUiModel: PoiDetailsUiModel?

    // Forwards the click straight to the owner's click handler
    constructor(owner : ItemViewBinder, position : Int, poiDetailsUiModel: PoiDetailsUiModel?) {
        mode = 1
        this.owner = owner
        this.position = position
        this.poiDetailsUiModel = poiDetailsUiModel
    }

    // Logs the click and forwards it to the owner's auxiliary handler
    constructor(owner : ItemViewBinder, poiDetailsUiModel: PoiDetailsUiModel?, position : Int) {
        mode = 0
        this.owner = owner
        this.poiDetailsUiModel = poiDetailsUiModel
        this.position = position
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val Msg = "Poi List :: onItemClick :: item= $poiDetailsUiModel, position = $position"
                // Sent from a new scope with its own Job and the default dispatcher, so the click
                // handler does not wait for the send and no lifecycle cancels it.
                CoroutineScope(Job()).launch{ LogEvent("FoodAndDrinksViewHolderBinding", Msg).send()}

                owner.appOrResource.let {handler ->
                    val posHandler = handler as PoiActionHandler
                    posHandler.invoke(position , poiDetailsUiModel)
                }
            }
            else -> {
                (owner.opt as PoiActionHandler).invoke(position, poiDetailsUiModel)
            }
        }
    }

}
