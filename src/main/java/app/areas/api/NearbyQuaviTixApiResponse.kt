/*
 * Gson-mapped top-level response that wraps a list of nearby area entries.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class NearbyQuaviTixApiResponse(
    @SerializedName("areas") val areas: ArrayList<NearbyAreaApi>
)
