/*
 * Gson request body part pairing a type with booking attributes.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("type")
    val type : String?,
    @SerializedName("attributes")
    val attributes : RequestAttributes?
)
