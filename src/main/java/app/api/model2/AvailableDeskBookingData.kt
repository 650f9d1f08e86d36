/*
 * One resource object of the availability response: id and type strings, with attributes,
 * relationships and links each parsed into its own type, or null if absent.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class AvailableDeskBookingData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: AvailableDeskBookingAttributes?,
    @SerializedName("relationships")
    val relationships: AvailableDeskBookingDataRelationships?,
    @SerializedName("links")
    val links: AvailableDataLinks?
)
