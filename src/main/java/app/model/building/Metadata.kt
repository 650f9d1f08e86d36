package app.model.building

/**
 * Holds a white-labeling color and feed, a start date, an IPS config, a desk-booking flag and a
 * uuid, all nullable.
 */
data class Metadata(
    var whiteLabelingColor: String?,
    var cheetahStartDate: String?,
    var whiteLabelingFeed: String?,
    var cheetahIpsconfig: String?,
    var cheetahDeskBooking: Boolean?,
    var uuid: String?,
)
