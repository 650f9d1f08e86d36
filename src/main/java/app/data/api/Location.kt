/*
 * Holds latitude, longitude, time zone and a UTC offset kept as text, all nullable.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude") var latitude: Double?,
    @SerializedName("longitude") var longitude: Double?,
    @SerializedName("utcOffset") var utcOffset: String?,
    @SerializedName("timezone") var timezone: String?
)
