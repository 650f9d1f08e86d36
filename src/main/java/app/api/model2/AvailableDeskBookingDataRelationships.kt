/*
 * Holds the pois relationship of the availability data, typed as AvailablePois.
 */
package app.api.model2

import app.api.AvailablePois

import com.google.gson.annotations.SerializedName

data class AvailableDeskBookingDataRelationships(
    @SerializedName("pois")
    val pois: AvailablePois?
)
