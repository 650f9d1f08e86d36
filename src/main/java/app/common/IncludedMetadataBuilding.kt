/*
 * Holds optional building metadata: a picture, a start-date string alongside separate integer day,
 * month and year fields, feature flags and configuration strings, all mutable and defaulting to
 * null.
 */
package app.common

data class IncludedMetadataBuilding(
    var cheetahPicture: String? = null,
    var startmonth: Int? = null,
    var href: String? = null,
    var cheetahStartDate: String? = null,
    var floorPerimeter: String? = null,
    var cheetahBuildingid: String? = null,
    var startday: Int? = null,
    var startyear: Int? = null,
    var cheetahEnableSegmentedFwUpgrade: Boolean? = null,
    var cheetahEnableLightDashboard: Boolean? = null,
    var uuid: String? = null,
    var cheetahIpsconfig: String? = null,
    var cheetahNoOfDaysToBookRoom: Int? = null,
    var cheetahDynamicFenteLin: Boolean? = null
)
