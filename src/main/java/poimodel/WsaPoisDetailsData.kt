/*
 * Models one POI entry of a details response in the id, type, attributes, relationships and links
 * shape, with every field a nullable var that defaults to null. The POI's floor is reached through
 * relationships.floor.data, which names the floor by its id and type.
 */
package poimodel

import app.poi.model.DataLinks

/** One POI of the details result. */
data class WsaPoisDetailsData(
    var id: String? = null,
    var type: String? = null,
    var attributes: PoisDetailsAttributes? = null,
    var relationships: PoisDetailsRelationships? = null,
    var links: DataLinks? = null
)

/**
 * siteId, buildingId and floorId give the POI's placement as plain strings, and location holds its
 * coordinates as a PoiLocation.
 */
data class PoisDetailsAttributes(
    var name: String? = null,
    var bookable: Boolean? = null,
    var description: String? = null,
    var featureCategory: String? = null,
    var amenityTypes: List<String>? = null,
    var poiType: String? = null,
    var category: String? = null,
    var status: String? = null,
    var siteId: String? = null,
    var buildingId: String? = null,
    var floorId: String? = null,
    var capacity: Int? = null,
    var imageUrl: String? = null,
    var tags: List<String>? = null,
    var location: PoiLocation? = null,
    var email: String? = null,
    var images: List<String>? = null,
    var externalId: String? = null,
    var phone: String? = null,
    var website: String? = null,
    var neighbourhoods: List<String>? = null
)

data class PoisDetailsRelationships(var floor: PoisDetailsFloor? = null)

/**
 * data identifies the floor, and links carries its self and related references as strings.
 */
data class PoisDetailsFloor(
    var data: RelationshipsFloorData? = null,
    var links: RelationshipsFloorLinks? = null
)

data class RelationshipsFloorData(var id: String? = null, var type: String? = null)

data class RelationshipsFloorLinks(var self: String? = null, var related: String? = null)
