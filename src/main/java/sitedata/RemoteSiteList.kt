package sitedata

/** The sites list as the backend sends it (Gson). */
data class RemoteSiteList(val sites: List<RemoteSite>)

/**
 * building_list is non-null in Kotlin, yet Gson leaves it null when the JSON lacks it.
 */
data class RemoteSite(
    val _id: String?,
    val address: RemoteSiteAddress?,
    val company_id: String?,
    val name: String?,
    val building_list: List<RemoteBuildingRef>,
    val logo_url: String?
)

data class RemoteSiteAddress(val street: String?, val city: String?)

data class RemoteBuildingRef(val id: String?, val name: String?)
