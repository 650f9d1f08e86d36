package mappers

import com.rensabex.li.interactworkspace.projectselection.model.WsaFloorAttributesStore
import poiapi.FloorAttributesDto

/** Small conversions the POI calls share. */
object ApiMappers {
    /** The requested fields as one comma-separated value; null when none are asked for. */
    @JvmStatic
    fun toFieldList(fields: List<String>?): String? =
        if (fields.isNullOrEmpty()) null else fields.joinToString(",")

    /**
     * Passes layout, name and floorNumber in that constructor order; null input gives null.
     */
    @JvmStatic
    fun toFloorAttributes(attributes: FloorAttributesDto?): WsaFloorAttributesStore? {
        if (attributes == null) {
            return null
        }
        return WsaFloorAttributesStore(attributes.layout, attributes.name, attributes.floorNumber)
    }

    /**
     * Copies into a new ArrayList, so the result is mutable; null stays null.
     */
    @JvmStatic
    fun toLayers(layers: List<String>?): ArrayList<String>? = layers?.let { ArrayList(it) }
}
