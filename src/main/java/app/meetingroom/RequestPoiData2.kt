/*
 * The type field defaults to "pois", but id has no default and must always be passed, even as
 * null.
 */
package app.meetingroom

data class RequestPoiData2(
    val type:String = "pois",
    val id:String?
)
