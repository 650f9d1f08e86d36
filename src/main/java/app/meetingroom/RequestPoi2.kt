/*
 * Wraps one nullable RequestPoiData2 under a data field.
 */
package app.meetingroom

data class RequestPoi2(
    val data: RequestPoiData2?
)
