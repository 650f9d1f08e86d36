/*
 * Bundles the type list, filters and optional sort used to query points of interest.
 */
package app.poi.model

import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption

data class PoiModel (
    val typeToInclude:ArrayList<*>?,
    val filterPoisQuery: WsaFilterOption,
    val filterQuery: WsaFilterOption?,
    val sortOption: Any? = null
)
