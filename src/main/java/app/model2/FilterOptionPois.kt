/*
 * One filter rule of attribute name, FilterOperator and value, all required and non-null.
 */
package app.model2

import app.model.building.FilterOperator

data class FilterOptionPois(
    val attributeName: String,
    val operator: FilterOperator,
    val attributeValue: String
)
