/*
 * Utilization per category under three fixed keys; a missing key stays null and unknown keys are
 * dropped.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypeCategoryUtilizationMap(

    @SerializedName("focusSpace")
    val focusSpace: FocusSpace?,

    @SerializedName("desk")
    val desk: Desk?,

    @SerializedName("meetingRoom")
    val meetingRoom: MeetingRoom?

)
