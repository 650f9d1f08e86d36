/*
 * Mutable holder of per-floor settings keyed by floorUuid, all fields non-null.
 */
package model.belbeno

data class FloorConfigurationModel(
    var floorUuid: String,
    var hvacEnabled: Boolean,
    var metricEnabled: String,
    var temperatureControl: String,
    var areaRoomTypeFilter: String
)
