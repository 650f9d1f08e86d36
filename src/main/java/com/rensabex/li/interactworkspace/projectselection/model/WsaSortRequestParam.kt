/*
 * Pairs an attribute key with a sort direction; true means ascending.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaSortRequestParam(
    val isAscending: Boolean,
    val attributeKey: String
)
