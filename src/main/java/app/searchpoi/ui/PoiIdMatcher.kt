package app.searchpoi.ui

import com.rensabex.li.interactworkspace.R
import app.poi.model3.PoiDetailsUiModel

/**
 * Type 0 matches a possibly null PoiDetailsUiModel by id; every other type casts to a Pair of (id, name), so a
 * null item there throws.
 */
class PoiIdMatcher(val targetId: String, val matcherType: Int) : (Any?) -> Boolean {
    
    override fun invoke(item: Any?): Boolean {
        return when (matcherType) {
            0 -> {
                val poiDetails = item as PoiDetailsUiModel?
                poiDetails?.id == targetId
            }
            else -> {
                val intPair = item as Pair<*, *>
                intPair.first == targetId
            }
        }
    }
}
