/*
 * Gson model of a list entry's relationships, holding only the optional poi reference.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomRelationships(
    @SerializedName("poi")
    val poi: Poi?
)
