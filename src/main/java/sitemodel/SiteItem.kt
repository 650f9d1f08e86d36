package sitemodel

/** A site with its address and buildings. */
data class SiteItem(
    val _id: String?,
    val address: SiteAddress,
    val company_id: String?,
    val name: String?,
    val building_list: List<BuildingRef>,
    val logo_url: String?
)

/**
 * Unlike RemoteSiteAddress, street is non-null here, so whoever builds a SiteItem must supply it.
 */
data class SiteAddress(val street: String, val city: String?)

data class BuildingRef(val id: String?, val name: String?)
