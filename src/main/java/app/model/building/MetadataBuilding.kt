package app.model.building

import com.google.gson.annotations.SerializedName

/**
 * The backend's keys are camelCase (as in the included buildings' metadata): Href and the
 * underscored properties read them through @SerializedName. The start date is held twice: as a cheetah_startDate string and as the
 * separate startday, startmonth and startyear numbers.
 */
data class MetadataBuilding(
    var startmonth: Int? = null,
    @SerializedName("href") var Href: String? = null,
    @SerializedName("cheetahStartDate") var cheetah_startDate: String? = null,
    var floorPerimeter: String? = null,
    @SerializedName("cheetahBuildingid") var cheetah_buildingId: String? = null,
    var startday: Int? = null,
    var startyear: Int? = null,
    @SerializedName("cheetahEnableSegmentedFwUpgrade") var cheetah_enableSegmentedFWUpgrade: Boolean? = null,
    @SerializedName("cheetahEnableLightDashboard") var cheetah_enableLightDashboard: Boolean? = null,
    var uuid: String? = null,
    @SerializedName("cheetahIpsconfig") var cheetah_ipsconfig: String? = null,
    var cheetahPicture: String? = null,
    var cheetahNoOfDaysToBookRoom: Int? = null,
    var cheetahDynamicFenteLin: Boolean? = null,
)
