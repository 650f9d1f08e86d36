/*
 * Model for one news item with nullable fields and an untyped contents list; hashCode and toString
 * are overridden, while equals stays generated.
 */
package wsa.news

data class WsaNewsResponse(
    val title: String?,
    val excerpt: String?,
    val link: String?,
    val creationTime: String?,
    val type: String?,
    val contents: ArrayList<*>?
) {
    /**
     * Folds the fields in with multiplier 31, counting null as 0; for example, with only title set
     * the result is title.hashCode() times 31^5.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (excerpt?.hashCode() ?: 0)
        result = 31 * result + (contents?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (creationTime?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "WsaNewsResponse(title=$title, excerpt=$excerpt, contents=$contents, link=$link, " +
            "creationTime=$creationTime, type=$type)"
}
