package app.desk.booking

import com.google.gson.annotations.SerializedName

/**
 * Attributes of one desk booking: its floor, its time span and when it was made.
 */
data class DeskAttributes(
    @SerializedName("floorUuid")
    val floorId: String?,
    @SerializedName("bookedFrom")
    val startTime: String?,
    @SerializedName("bookedUntil")
    val endTime: String?,
    @SerializedName("createdAt")
    val createdAt: String?
)
