/*
 * Holds building metadata, with every field nullable and mutable so any value may be absent; a
 * start date appears both as a string and as separate day, month and year integers.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaMetadataBuilding(

    var cheetahPicture: String?,
    var startmonth: Int?,
    var href: String?,
    var cheetahStartDate: String?,
    var floorPerimeter: String?,
    var cheetahBuildingid: String?,
    var startday: Int?,
    var startyear: Int?,
    var cheetahEnableSegmentedFwUpgrade: Boolean?,
    var cheetahEnableLightDashboard: Boolean?,
    var uuid: String?,
    var cheetahIpsconfig: String?,
    var cheetahNoOfDaysToBookRoom: Int?,
    var cheetahDynamicFenteLin: Boolean?

)
