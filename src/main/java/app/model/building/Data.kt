/*
 * Identifies a record by id and type; floor relationships use it for POIs and the building.
 */
package app.model.building

data class Data(
    val id: String?,
    val type: String?,
)
