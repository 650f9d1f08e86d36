package poimodel

/** POI details for the screens: the POIs, the included floors and the count. */
data class PoisDetailsMeta(
    var data: ArrayList<WsaPoisDetailsData>? = null,
    var included: ArrayList<PoisDetailsIncluded>? = null,
    var meta: DetailsMeta? = null
)

/**
 * count is the number the backend reports; it stays null when meta or count is absent.
 */
data class DetailsMeta(var count: Int? = null)
