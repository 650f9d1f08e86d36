/*
 * Describes a layout by its URLs, tile settings, processed flag, width, height and untyped
 * reference points, each defaulting to null.
 */
package app.common

data class IncludedLayout(
    var uuid: String? = null,
    var name: String? = null,
    var url: String? = null,
    var thumbnailUrl: String? = null,
    var tilesUrl: String? = null,
    var tilesType: String? = null,
    var processed: Boolean? = null,
    var width: Int? = null,
    var height: Int? = null,
    var referencePoints: ArrayList<Any>? = null

)
