package com.rensabex.li.interactworkspace.projectselection.model

/** Identifier and type of a referenced item */
data class WsaData(
    /** Identifier of the data. */
    var id: String? = null,

    /**  Type of data. */
    var type: String? = null,
)
