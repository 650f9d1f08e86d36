/*
 * Holds metadata of mixed kinds (strings, integers and booleans), all nullable, including a string
 * start date next to separate integer start month, day and year fields.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedAttributesMetadata(
        var startMonth: Int?,
        var href: String?,
        var cheetahPicture: String?,
        var cheetahStartDate: String?,
        var startday: Int?,
        var cheetahSqft: String?,
        var cheetahEnableLightDashboard: Boolean?,
        var uuid: String?,
        var floorPerimeter: String?,
        var startyear: Int?,
        var cheetahIpsconfig: String?,
        var cheetahEnableBACnet: Boolean?
)
