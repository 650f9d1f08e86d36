/*
 * Gson model of project metadata, where each field reads one JSON key and stays null when that key
 * is absent.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class ProjectMetadata(
    @SerializedName("whiteLabeling.color")
    val whiteLabelingColor: String?,
    @SerializedName("cheetah.startDate")
    val cheetahStartDate: String?,
    @SerializedName("whiteLabeling.feed")
    val whiteLabelingFeed: String?,
    @SerializedName("cheetah.ipsconfig")
    val cheetahIpsconfig: String?,
    @SerializedName("cheetah.deskBooking")
    val cheetahDeskBooking: Boolean?,
    @SerializedName("uuid")
    val uuid: String?
)
