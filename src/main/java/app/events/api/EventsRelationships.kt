/*
 * Gson wrapper that links an event to its POI; either level may be null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class EventsRelationships(
    @SerializedName("poi")
        val poi: Poi?

)
