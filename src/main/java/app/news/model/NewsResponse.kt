/*
 * Holds one news item's fields, and every field, including the contents list, is nullable.
 */
package app.news.model

data class NewsResponse(
    val title: String?,
    val excerpt: String?,
    val contents: ArrayList<String>?,
    val link: String?,
    val creationTime: String?,
    val type: String?,
)
