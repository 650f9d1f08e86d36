package app.mainaction

/**
 * Kind of a news item: [value] is its list view type (1 = header row, others a news card) and
 * [apiType] the news `type` the backend sends.
 */
enum class NewsConstants(val value: Int, val apiType: String) {
    /**
     * Only HEADER uses view type 1; a new kind needs its own value.
     */
    HEADER(1, "header"),
    FEED(2, "feed")
}
