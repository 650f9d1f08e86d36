/*
 * Groups a resource's id, type, attributes and links, and compares and hashes all four. The nested
 * ResourceAttributes and ResourceLinks use their own field-by-field equals, so two instances match
 * only when every leaf value matches.
 */
package app.jsonapi

internal class ResourceData(
    val id: String?,
    val type: String?,
    val attributes: ResourceAttributes?,
    val links: ResourceLinks?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceData) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (attributes != other.attributes) return false
        if (links != other.links) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        // Null attributes or links hash to 0 through Kotlin's nullable hashCode.
        result = 31 * result + attributes.hashCode()
        result = 31 * result + links.hashCode()
        return result
    }

    override fun toString() = "Data(id=$id, type=$type, attributes=$attributes, links=$links)"
}
