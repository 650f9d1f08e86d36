package app.analytics

import com.rensabex.li.interactworkspace.WSAApplication

/**
 * Builders of the analytics events that several screens send.
 */
object AnalyticsEvents {

    /** Left by the shrinker where WSAApplication's companion was read; returns it. */
    fun ensureInitialized() = WSAApplication

    /**
     * Keys and the event name are exact strings, so changing one makes a different property or
     * event.
     */
    fun buildNeighbourhoodsRequestEvent(projectUuid: String?, floorUuids: ArrayList<String>?): EventDetails {
        // Null values are kept as entries in the map, not left out.
        val properties = HashMap<String, Any?>().apply {
            put("Project Uuid", projectUuid)
            put("Floor Uuids", floorUuids)
        }
        return EventDetails("Get Neighbourhoods Request", properties)
    }

    /**
     * Uses the same two keys as the neighbourhoods event and adds Screen. floorUuids cannot be
     * null here.
     */
    fun buildPoiAmenityRequestEvent(projectUuid: String?, screen: String?, floorUuids: ArrayList<String>): EventDetails {
        val properties = HashMap<String, Any?>().apply {
            put("Project Uuid", projectUuid)
            put("Floor Uuids", floorUuids)
            put("Screen", screen)
        }
        return EventDetails("Get Poi Amenity Types Request", properties)
    }
}
