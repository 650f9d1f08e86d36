/*
 * Groups a project's type, id and attributes with a mutable site list that defaults to empty.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaProject(
    var type: String?,
    var id: String?,
    var attributes: WsaProjectAttributes,
    val sitelist: MutableList<WsaSite> = mutableListOf()
) {
    /**
     * Leaves attributes out of the printed form.
     */
    override fun toString(): String {
        return "WsaProject :: type= $type : id= $id : sitelist= $sitelist"
    }
}
