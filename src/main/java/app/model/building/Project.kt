/*
 * Holds a project's type, id, attributes and mutable list of sites, empty by default.
 */
package app.model.building

data class Project(val type: String?,
                   val id: String?,
                   val attributes: ProjectAttributes,
                   val sitelist: MutableList<Site> = arrayListOf())
