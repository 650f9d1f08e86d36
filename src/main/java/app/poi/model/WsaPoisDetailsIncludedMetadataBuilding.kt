/*
 * Collects flat building settings: start date parts, identifiers, picture and link strings,
 * feature flags and a booking-day count, all nullable and null by default.
 */
package app.poi.model

/**
 * The start date is held twice, as separate startday, startmonth and startyear integers and as the
 * cheetahStartDate string, and nothing here keeps them in agreement.
 */
data class WsaPoisDetailsIncludedMetadataBuilding (

  var cheetahPicture                   : String?  = null,
  var startmonth                       : Int?     = null,
  var href                             : String?  = null,
  var cheetahStartDate                 : String?  = null,
  var floorPerimeter                   : String?  = null,
  var cheetahBuildingid                : String?  = null,
  var startday                         : Int?     = null,
  var startyear                        : Int?     = null,
  var cheetahEnableSegmentedFwUpgrade  : Boolean? = null,
  var cheetahEnableLightDashboard      : Boolean? = null,
  var uuid                             : String?  = null,
  var cheetahIpsconfig                 : String?  = null,
  var cheetahNoOfDaysToBookRoom        : Int?     = null,
  var cheetahDynamicFenteLin         : Boolean? = null

)
