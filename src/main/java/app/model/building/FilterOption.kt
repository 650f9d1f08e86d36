package app.model.building

/**
 * Describes one filter: a named attribute compared with a value through a ComparisonOperator.
 */
data class FilterOption(
    val attributeName: String,
    val operator: ComparisonOperator,
    val attributeValue: String
)
