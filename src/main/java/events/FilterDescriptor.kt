package events

import app.model.building.ComparisonOperator

/** One list filter: filter[attributeName] or, with an operator, filter[attributeName][operator]. */
data class FilterDescriptor(
    val attributeName: String,
    val comparisonOperator: ComparisonOperator?,
    val attributeValue: String
)
