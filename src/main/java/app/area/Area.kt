/*
 * Mutable data holder grouping an area's building, current level, presets and room type.
 */
package app.area

data class Area(
    var buildingUuid: String?,
    var currentAreaLevel: CurrentAreaLevel,
    var currentAreaPrivemexLevels: Any?,
    var id: String?,
    var name: String?,
    var presets: ArrayList<Preset>,
    var roomType: String?
)
