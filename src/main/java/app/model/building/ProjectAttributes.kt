/*
 * Optional, mutable project name, site and building counts and metadata, each null by default.
 */
package app.model.building

data class ProjectAttributes(var name: String? = null,
                             var siteCount: Int? = null,
                             var buildingCount: Int? = null,
                             var metadata: Metadata? = null)
