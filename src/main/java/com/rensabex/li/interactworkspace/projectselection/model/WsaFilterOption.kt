package com.rensabex.li.interactworkspace.projectselection.model

/**
 *  Set of keys to filter attribute of an item
 *
 *  @param attributeName Name of the filter attribute
 *
 *  @param operator use to filter
 *
 *  @param attributeValue value wanted for the attribute
 *
 */
data class WsaFilterOption(
    /** Name of the filter attribute */
    val attributeName: String,

    /** use to filter */
    val operator: WsaComparisonOperator,

    /** value wanted for the attribute */
    val attributeValue: String
)
