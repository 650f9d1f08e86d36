/*
 * Holds nullable settings tied to a uuid: white-labeling colour and feed, cheetah start date, IPS
 * config and desk-booking flag.
 */
package com.rensabex.li.interactworkspace.projectselection.model

/**
 * All fields default to null, and the start date is kept as a raw string rather than parsed.
 */
data class WsaMetadata(
    var whiteLabelingColor: String?  = null,
    var cheetahStartDate: String?  = null,
    var whiteLabelingFeed:String? = null,
    var cheetahIpsconfig: String? = null,
    var cheetahDeskBooking: Boolean? = null,
    var uuid: String? = null
)
