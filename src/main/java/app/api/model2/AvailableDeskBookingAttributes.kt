/*
 * Holds an availability search result as Gson parses it: the floors, neighbourhoods, POIs and type
 * codes searched, start and end strings, per-POI availability, and counts found.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

/**
 * The lists are declared non-null, yet Gson sets fields by reflection, so a list whose key the
 * JSON omits is still null here.
 */
data class AvailableDeskBookingAttributes(
    @SerializedName("neighbourhoodUuids")
    val neighbourhoodUuids: ArrayList<String>,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("poiUuids")
    val poiUuids: ArrayList<String>,
    @SerializedName("foundPois")
    val foundPois: Int?,
    @SerializedName("start")
    val start: String?,
    @SerializedName("floorUuids")
    val floorUuids: ArrayList<String>,
    @SerializedName("poiTypeCodes")
    val poiTypeCodes: ArrayList<String>,
    @SerializedName("end")
    val end: String?,
    @SerializedName("availability")
    val availability: ArrayList<PoisAvailability>,
    @SerializedName("amenityTypeCodes")
    val amenityTypeCodes: ArrayList<String>,
    @SerializedName("foundTimeSlots")
    val foundTimeSlots: Int?
)
