/*
 * Carries one news entry's type, date, text, image link and target URL.
 */
package app.mainaction

data class NewsItemUI(
    val type: NewsConstants,
    val date:String,
    val headline:String,
    val subtext:String,
    val imageResourceLink:String,
    val url:String
)
