package deskbooking

import devicedata.DeviceAttributes
import include.IncludeContainer

/** A lighting device with its attributes and series. */
data class DeviceItem(val id: String?, val attributes: DeviceAttributes?, val series: DeviceSeries?)

/**
 * The series a device belongs to, given as an id and type reference.
 */
data class DeviceSeries(val id: String?, val type: String?)

/** Devices with the included resources of the response. */
data class DeviceListResponse(val data: ArrayList<DeviceItem>, val included: IncludeContainer)
