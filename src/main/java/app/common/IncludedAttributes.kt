/*
 * Holds optional fields plus nested layout and metadata, all mutable and defaulting to null.
 */
package app.common

data class IncludedAttributes(
    var name: String? = null,
    var location: String? = null,
    var thumbnailUrl: String? = null,
    var floorNumber: Int? = null,
    var layout: IncludedLayout? = null,
    var metadata: IncludedMetadataBuilding? = null
)
