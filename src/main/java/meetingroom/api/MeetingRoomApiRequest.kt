/*
 * Top-level request body wrapping one Data object under the "data" key.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomApiRequest(
    @SerializedName("data")
    val data : Data?,
)
