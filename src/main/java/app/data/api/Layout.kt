/*
 * Describes a floor plan: identifier, name, image and tile URLs with tile type, a processed flag,
 * width, height and reference points.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

/**
 * referencePoints is the only field declared non-null; all the others are nullable.
 */
data class Layout(
    @SerializedName("uuid") var uuid: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("thumbnailUrl") var thumbnailUrl: String?,
    @SerializedName("tilesUrl") var tilesUrl: String?,
    @SerializedName("tilesType") var tilesType: String?,
    @SerializedName("processed") var processed: Boolean?,
    @SerializedName("width") var width: Int?,
    @SerializedName("height") var height: Int?,
    @SerializedName("referencePoints") var referencePoints: ArrayList<ReferencePoints>


    )
