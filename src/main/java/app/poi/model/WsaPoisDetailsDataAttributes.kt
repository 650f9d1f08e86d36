/*
 * Holds a flat set of descriptive attributes as mutable fields, each with a default so the
 * no-argument constructor yields a usable object. Scalars and the neighbourhood default to null,
 * while the four lists default to empty and are non-nullable, so they can be iterated without a
 * null check.
 */
package app.poi.model

/**
 * The four lists are star-projected, so their elements read back as Any? and need a cast. Nothing
 * ties the amenity uuid, name and code lists to the same length or order.
 */
data class WsaPoisDetailsDataAttributes (

  var poiTypeCategoryCode : String?           = null,
  var bookable            : Boolean?          = null,
  var thumbnail           : String?           = null,
  var metadata            : String?           = null,
  var amenityTypeUuids    : ArrayList<*>      = arrayListOf<Any>(),
  var photo               : String?           = null,
  var poiTypeCategoryUuid : String?           = null,
  var poiTypeCode         : String?           = null,
  var modelUuid           : String?           = null,
  var geoshape            : String?           = null,
  var projectUuid         : String?           = null,
  var capacity            : Int?              = null,
  var poiTypeName         : String?           = null,
  var amenityTypeNames    : ArrayList<*>      = arrayListOf<Any>(),
  var neighbourhood       : WsaNeighbourhood? = null,
  var name                : String?           = null,
  var groupUuids          : ArrayList<*>      = arrayListOf<Any>(),
  var poiTypeUuid         : String?           = null,
  var email               : String?           = null,
  var poiTypeCategoryName : String?           = null,
  var amenityTypeCodes    : ArrayList<*>      = arrayListOf<Any>()

)
