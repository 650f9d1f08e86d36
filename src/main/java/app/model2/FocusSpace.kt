/*
 * Gson-mapped utilization figures: average, maximum, a peak time of unfixed JSON type, and whether
 * data exists.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class FocusSpace(
    @SerializedName("avgUtilization")
    val avgUtilization: Double?,
    @SerializedName("maxUtilization")
    val maxUtilization: Double?,
    @SerializedName("peakTime")
    val peakTime: Any?,
    @SerializedName("dataExists")
    val dataExists: Boolean?
)
