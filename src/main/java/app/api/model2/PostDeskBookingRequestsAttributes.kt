package app.api.model2

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so the non-null lists can still be null at runtime when
 * the JSON omits them. poiUuids is a list, as in AvailableDeskBookingAttributes.
 */
data class PostDeskBookingRequestsAttributes(
    @SerializedName("neighbourhoodUuids")
    val neighbourhoodUuids: ArrayList<String>,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("poiUuids")
    val poiUuids: ArrayList<String>?,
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
    val availability: ArrayList<Availability>,
    @SerializedName("amenityTypeCodes")
    val amenityTypeCodes: ArrayList<String>,
    @SerializedName("foundTimeSlots")
    val foundTimeSlots: Int?
)
