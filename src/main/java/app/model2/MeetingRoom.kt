/*
 * Gson-mapped meeting room utilization: average and maximum as doubles, plus whether any data
 * exists.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class MeetingRoom(
    @SerializedName("avgUtilization")
    val avgUtilization: Double?,
    @SerializedName("maxUtilization")
    val maxUtilization: Double?,
    @SerializedName("dataExists")
    val dataExists: Boolean?
)
