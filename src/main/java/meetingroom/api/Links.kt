/*
 * Gson model of a self link, which defaults to null when built in Kotlin.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    val self : String? = null
)
