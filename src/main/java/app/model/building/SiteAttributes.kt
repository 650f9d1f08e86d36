/*
 * Mutable site name and building count, both null by default.
 */
package app.model.building

data class SiteAttributes(var name: String? = null,
                          var buildingCount: Int? = null)
