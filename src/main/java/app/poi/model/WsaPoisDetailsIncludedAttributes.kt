/*
 * Describes one included item by name, thumbnail, floor number, layout and metadata; layout and
 * metadata start as empty instances.
 */
package app.poi.model

/**
 * Because location is typed Any?, its structure is not checked here, and readers must inspect or
 * cast it themselves.
 */
data class WsaPoisDetailsIncludedAttributes (

  var name          : String?                                 = null,
  // A building's location comes as an object (latitude, longitude, utcOffset, timezone).
  var location      : Any?                                    = null,
  var thumbnailUrl  : String?                                 = null,
  var floorNumber   : Int?                                    = null,
  var layout        : WsaPoisDetailsIncludedLayout?           = WsaPoisDetailsIncludedLayout(),
  var metadata      : WsaPoisDetailsIncludedMetadataBuilding? = WsaPoisDetailsIncludedMetadataBuilding()

)
