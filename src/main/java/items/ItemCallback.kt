package items

import poi.PoiUiModel

/** Told which point of interest was picked. */
interface ItemCallback {
    /**
     * Receives the details model of the picked POI.
     */
    fun onItemSelected(uiModel: PoiUiModel)
}
