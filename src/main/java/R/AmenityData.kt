/*
 * Wraps non-null attributes and links with an optional id and type string.
 */
package R

data class AmenityData(
    val attributes: AmenityAttributes,
    val id: String?,
    val links: AmenityLinks,
    val type: String?
)
