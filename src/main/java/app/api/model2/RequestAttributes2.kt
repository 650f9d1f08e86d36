/*
 * Holds the floor, building and booked-from and booked-until strings sent as a booking request's
 * attributes, each under its own JSON key.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class RequestAttributes2(
    @SerializedName("floorUuid")
    val floorUuid: String?,
    @SerializedName("bookedFrom")
    val bookedFrom: String?,
    @SerializedName("bookedUntil")
    val bookedUntil: String?,
    @SerializedName("buildingUuid")
    val buildingUuid: String?
) {
    /**
     * Prints the class name without the 2 suffix.
     */
    override fun toString(): String =
        "RequestAttributes(floorUuid=$floorUuid, bookedFrom=$bookedFrom, bookedUntil=$bookedUntil, buildingUuid=$buildingUuid)"
}
