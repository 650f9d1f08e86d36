/*
 * Gson model of one event entry: an id and a type, its attributes, and relationships that may be
 * null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class EventData(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("attributes")
    val attributes: EventAttributes,
    @SerializedName("relationships")
    val relationships: EventsRelationships?

)
