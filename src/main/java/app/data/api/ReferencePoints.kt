/*
 * Gson model of a reference point that keeps its uuid, xy and latlong values as unparsed strings.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class ReferencePoints(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("xy")
    val xy: String?,
    @SerializedName("latlong")
    val latlong: String?,
)
