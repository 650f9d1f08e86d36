/*
 * Holds a site's type, id, optional attributes and its buildings.
 */
package app.model.building

data class Site(val type: String?,
                val id: String?,
                val attributes: SiteAttributes?,
                val buildingList: List<Building>)
