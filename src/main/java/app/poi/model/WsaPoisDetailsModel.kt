package app.poi.model

/**
 * Meta is optional; data and included lists are required.
 */
data class WsaPoisDetailsModel(
    var data: ArrayList<PoisDetailsData>,
    var included: ArrayList<PoisDetailsIncluded>,
    var meta: WsaPoisDetailsMeta? = null
)
