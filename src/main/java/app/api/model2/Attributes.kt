/*
 * Holds a booking's fields as Gson reads them from JSON by their serialized names; each is a
 * nullable String, so an absent key leaves it null.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName("bookedFrom")
    val bookedFrom: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("floorUuid")
    val floorUuid: String?,
    @SerializedName("bookedBy")
    val bookedBy: String?,
    @SerializedName("bookedFor")
    val bookedFor: String?,
    @SerializedName("bookedUntil")
    val bookedUntil: String?,
    @SerializedName("status")
    val status: String?
)
