/*
 * Mutable holder of a floor's map details. FloorDetailsResponse wraps a FloorDetailsData with
 * attributes, a meta count and a floor plan relationship that holds a display sequence and points.
 * Every property is a nullable var that starts null, so each level must be null-checked when read.
 */
package deskbooking

/** A floor's lighting map details. */
class FloorDetailsResponse {
    var response: FloorDetailsData? = null
}

class FloorDetailsData {
    var id: String? = null
    var type: String? = null
    var attributes: FloorDetailsAttributes? = null
    var relationships: FloorRelationships? = null
    var meta: FloorDetailsMeta? = null
}

class FloorDetailsAttributes {
    var reference_points: ArrayList<String>? = null
    var building_name: String? = null
    var floor_colour: ArrayList<String>? = null
    var floor_colour_opacity: Double? = null
    var floor_height: Int? = null
    var outline_loc_points: ArrayList<String>? = null
    var poi_types: ArrayList<String>? = null
    var floor_name: String? = null
    /**
     * Entries carry the same code and availability pair as Receptacle and RemoteReceptacle.
     */
    var receptacle_list: ArrayList<PoisAvailability>? = null
    var amentity_types: ArrayList<String>? = null
    var floor_width: Int? = null
}

class FloorRelationships {
    var floor_plan: FloorPlan? = null
}

class FloorPlan {
    var display_sequence: ArrayList<String>? = null
    var floor_data: FloorData? = null
}

class FloorData {
    var points: ArrayList<String>? = null
}

class FloorDetailsMeta {
    var count: Int? = null
}

/** Whether a receptacle (by code) is available. */
class PoisAvailability {
    var code: String? = null
    var available: Boolean? = null
}
