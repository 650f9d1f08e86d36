/*
 * Holds a building's id, type, attributes and floors; floors default to an empty list.
 */
package app.model.building

data class Building(
    var id: String? = null,
    var type: String? = null,
    var attributes: BuildingAttributes? = null,
    var floorList: List<Floor> = emptyList()
)
