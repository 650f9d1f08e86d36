/*
 * Pairs the data list with included records, plus optional meta carrying a total.
 */
package app.poi.model

data class WsaPoisDetailsModel(
    var data: ArrayList<WsaPoisDetailsData>,
    var included: ArrayList<WsaPoisDetailsIncluded>,
    var meta: WsaPoisDetailsMeta? = null
)
