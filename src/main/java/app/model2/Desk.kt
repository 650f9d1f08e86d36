/*
 * Gson-parsed utilization summary with average, maximum, peak time and a data-present flag.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Because peakTime is typed Any?, it holds whatever generic form Gson builds for that value.
 */
data class Desk(
    @SerializedName("avgUtilization")
    val avgUtilization: Double?,
    @SerializedName("maxUtilization")
    val maxUtilization: Double?,
    @SerializedName("peakTime")
    val peakTime: Any?,
    @SerializedName("dataExists")
    val dataExists: Boolean?
)
