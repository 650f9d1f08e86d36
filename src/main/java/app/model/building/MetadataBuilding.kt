package app.model.building

/**
 * Property names mirror the payload keys, including Href and the underscored ones, so renaming
 * them may break mapping. The start date is held twice: as a cheetah_startDate string and as the
 * separate startday, startmonth and startyear numbers.
 */
data class MetadataBuilding(
    var startmonth: Int? = null,
    var Href: String? = null,
    var cheetah_startDate: String? = null,
    var floorPerimeter: String? = null,
    var cheetah_buildingId: String? = null,
    var startday: Int? = null,
    var startyear: Int? = null,
    var cheetah_enableSegmentedFWUpgrade: Boolean? = null,
    var cheetah_enableLightDashboard: Boolean? = null,
    var uuid: String? = null,
    var cheetah_ipsconfig: String? = null,
    var cheetahPicture: String? = null,
    var cheetahNoOfDaysToBookRoom: Int? = null,
    var cheetahDynamicFenteLin: Boolean? = null,
)
