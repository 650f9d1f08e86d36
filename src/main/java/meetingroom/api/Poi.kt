/*
 * Gson wrapper around a list entry's poi reference, which carries no links.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class Poi(
    @SerializedName("data")
    val data: PoiData?
)
