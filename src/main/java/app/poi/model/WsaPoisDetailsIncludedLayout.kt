/*
 * Records a layout's identity, image and tile URLs, processed flag, width and height, all nullable
 * and null by default.
 */
package app.poi.model

/**
 * referencePoints is an untyped, nullable list, so its items need casting.
 */
data class WsaPoisDetailsIncludedLayout (

  var uuid             : String?         = null,
  var name             : String?         = null,
  var url              : String?         = null,
  var thumbnailUrl     : String?         = null,
  var tilesUrl         : String?         = null,
  var tilesType        : String?         = null,
  var processed        : Boolean?        = null,
  var width            : Int?            = null,
  var height           : Int?            = null,
  var referencePoints  : ArrayList<*>?   = null

)
