/*
 * Gson root of an events response: the event list plus optional included POI records.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class EventsApiResponse(
    @SerializedName("data")
    val data: ArrayList<EventData>,
    @SerializedName("included")
    val poiIncluded: ArrayList<PoiApiResponse>?
)
