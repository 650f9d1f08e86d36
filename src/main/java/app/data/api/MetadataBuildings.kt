/*
 * Carries a building's metadata as typed fields: start day, month and year as separate integers, a
 * link, a floor perimeter, identifiers, configuration text, feature flags and a room booking day
 * limit.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class MetadataBuildings(
    @SerializedName("startmonth") var startmonth: Int?,
    @SerializedName("_href") var href: String?,
    @SerializedName("cheetah.startDate") var cheetah_startDate: String?,
    @SerializedName("floorPerimeter") var floorPerimeter: String?,
    @SerializedName("cheetah.buildingId") var cheetah_buildingId: String?,
    @SerializedName("startday") var startday: Int?,
    @SerializedName("startyear") var startyear: Int?,
    @SerializedName("cheetah.enableSegmentedFWUpgrade") var cheetah_enableSegmentedFWUpgrade: Boolean?,
    @SerializedName("cheetah.enableLightDashboard") var cheetah_enableLightDashboard: Boolean?,
    @SerializedName("uuid") var uuid: String?,
    @SerializedName("cheetah.ipsconfig") var cheetah_ipsconfig: String?,
    @SerializedName("cheetah.picture") var cheetahPicture: String?,
    @SerializedName("cheetah.noOfDaysToBookRoom") var cheetahNoOfDaysToBookRoom: Int?,
    @SerializedName("cheetah.dynamicFentelin") var cheetahDynamicFenteLin: Boolean?

)
