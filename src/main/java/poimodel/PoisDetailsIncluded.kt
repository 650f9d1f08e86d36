/*
 * Models one included floor of a POI details response in the id, type, attributes, relationships
 * and links shape. Every field is a nullable var that defaults to null, so Kotlin generates a
 * no-argument constructor and a JSON member that is missing stays null.
 */
package poimodel

import app.poi.model.IncludedLinks

/** One included floor of the details result, with its layout, building and relationships. */
data class PoisDetailsIncluded(
    var id: String? = null,
    var type: String? = null,
    var attributes: PoisDetailsIncludedAttributes? = null,
    var relationships: PoisDetailsIncludedRelationships? = null,
    var links: IncludedLinks? = null
)

/**
 * level is a plain Int, while layout and building arrive as nested objects rather than as ids.
 */
data class PoisDetailsIncludedAttributes(
    var name: String? = null,
    var type: String? = null,
    var description: String? = null,
    var level: Int? = null,
    var layout: PoisDetailsIncludedLayout? = null,
    var building: PoisDetailsIncludedMetadataBuilding? = null
)

/**
 * Describes the floor's map layout: url and format say where the layout is and in what form, width
 * and height give its size, and layers holds plain strings.
 */
data class PoisDetailsIncludedLayout(
    var id: String? = null,
    var name: String? = null,
    var url: String? = null,
    var format: String? = null,
    var version: String? = null,
    var category: String? = null,
    var active: Boolean? = null,
    var width: Int? = null,
    var height: Int? = null,
    var layers: ArrayList<String>? = null
)

/**
 * Building metadata carried inside the floor entry; the opening and closing hours stay unparsed
 * strings.
 */
data class PoisDetailsIncludedMetadataBuilding(
    var name: String? = null,
    var floorCount: Int? = null,
    var address: String? = null,
    var city: String? = null,
    var country: String? = null,
    var timezone: String? = null,
    var openingHour: String? = null,
    var closingHour: String? = null,
    var accessible: Boolean? = null,
    var parking: Boolean? = null,
    var phone: String? = null,
    var email: String? = null,
    var capacity: Int? = null,
    var active: Boolean? = null
)

/**
 * Each relation wraps a RelationshipsData under data, which mirrors the data-then-id nesting of
 * the response.
 */
data class PoisDetailsIncludedRelationships(
    var project: RelationshipsProject? = null,
    var site: RelationshipsSite? = null,
    var building: RelationshipsBuilding? = null
)

/**
 * Only the id is mapped, so the relation's type is dropped when Gson reads it.
 */
data class RelationshipsData(val id: String?)

data class RelationshipsProject(var data: RelationshipsData? = null)

data class RelationshipsSite(var data: RelationshipsData? = null)

data class RelationshipsBuilding(var data: RelationshipsData? = null)
