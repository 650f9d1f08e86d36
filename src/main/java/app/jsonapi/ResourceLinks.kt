/*
 * Wraps a resource's self link; equality and hash depend only on that one string, and a null link
 * hashes to 0.
 */
package app.jsonapi

internal class ResourceLinks(
    val self: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceLinks) return false
        if (self != other.self) return false
        return true
    }

    override fun hashCode(): Int {
        return self.hashCode()
    }

    override fun toString() = "Links(self=$self)"
}
